/*
 * Shows a remote web app full screen in a WebView, and swaps in a built-in error page when the
 * device is offline or a page load fails. onCreate wires up two clients and then makes the first
 * load. The chrome client turns the page's confirm() calls into native dialogs. The view client
 * checks connectivity before each navigation. isNetworkAvailable is the shared check for the first
 * load and for every link the page follows.
 */
package com.callevia.baocao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
    /**
     * Inline HTML shown in place of the site. Its retry link points at the same address as the
     * first load, so a tap goes back through shouldOverrideUrlLoading and just reshows this page
     * while still offline.
     */
    public String htmlError = "<html>" +
            "<body" +
            " style='text-align:center;-webkit-tap-highlight-color:rgba(0,0,0,0)'>" +
            "" +
            "<br/>" +
            "<br/>" +
            "<br/>" +
           "" +
            "<br/>" +
            "<br/>" +
           "<p>Không kết nối được đến máy chủ!<br/>Hãy kiểm tra và thử lại!</p>" +
            "<br/>" +
            "<a " +
            "style='padding:9px 20px 9px " +
            "20px;border-radius:5px;text-decoration:none' " +
            "href='https://app.example/boss'>Thử lại</a>" +
            "</body>" +
            "</html>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        WebView v = findViewById(R.id.webview);
        v.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        v.getSettings().setJavaScriptEnabled(true); // enable javascript


        v.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, final JsResult result) {
                // The positive button, the negative button and a back-press or outside tap each
                // settle the JsResult, so the page's confirm() returns true only for the positive
                // button.
                new AlertDialog.Builder(webView.getContext())
                        .setTitle("Alert")
                        .setMessage(message)
                        .setPositiveButton("Đồng ý", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                        .setNegativeButton("Bỏ qua", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                result.cancel();
                            }
                        })
                        .show();
                // Returning true tells the WebView this code shows the confirm dialog, so a button
                // or dismissing it must call confirm or cancel to unblock the page's script.
                return true;
            }
        }
        );



v.setWebViewClient(new WebViewClient() {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When online, the default result lets the WebView load the link itself. When offline, the
        // error page is loaded and returning true stops the original navigation.
        if (isNetworkAvailable()) {
            return super.shouldOverrideUrlLoading(view, url);
        }else{
            view.loadData(htmlError, "text/html; charset=utf-8", "UTF-8");
            return true;
        }
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error reported here replaces the current content with the error page, whatever
        // the errorCode.
        view.loadData(htmlError, "text/html; charset=utf-8", "UTF-8");
    }
});

// The first load goes through the same online check, so starting offline shows the error page
// without trying the site.
if(isNetworkAvailable()){v.loadUrl("https://app.example/boss");}
else{ v.loadData(htmlError, "text/html; charset=utf-8", "UTF-8");}



        }



    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection at all, and checking it first avoids
        // calling isConnected on null.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}

/*
 * Robolectric tests that drive MainActivity's WebView and check what it loads and how it answers
 * page dialogs. Each test calls launch first, which fills the shared activity, view and web
 * fields. goOffline clears the shadowed active network, so calling it before launch tests an
 * offline start, and calling it after launch tests later navigation. Error pages are checked by
 * comparing the last loadData call with the activity's htmlError string.
 */
package com.callevia.baocao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The URL a networked launch is expected to load; tests below also use it as the link target
     * and the failing URL.
     */
    private static final String START = "https://app.example/boss";
    private MainActivity activity;
    private WebView view;
    private ShadowWebView web;

    private void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        view = activity.findViewById(R.id.webview);
        web = shadowOf(view);
    }

    /**
     * Setting the active network info to null is how these tests make the activity see no
     * connection.
     */
    private static void goOffline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
    }

    private void assertErrorPage() {
        // Both the HTML body and its mime type must match the last loadData call, so loading some
        // other page fails here.
        assertEquals(activity.htmlError, web.getLastLoadData().data);
        assertEquals("text/html; charset=utf-8", web.getLastLoadData().mimeType);
    }

    @Test
    public void launchWithNetworkLoadsStartUrl() {
        launch();
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals(WebView.OVER_SCROLL_NEVER, view.getOverScrollMode());
        assertEquals(START, web.getLastLoadedUrl());
        assertTrue(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void launchWithoutNetworkShowsErrorPage() {
        goOffline();
        launch();
        assertErrorPage();
        assertNull(web.getLastLoadedUrl());
    }

    @Test
    public void linkLoadsOnlyWithNetwork() {
        launch();
        // A false return leaves the navigation to the WebView, so no error data has been loaded
        // yet.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(view, START));
        assertNull(web.getLastLoadData());
        goOffline();
        // Once offline, the client takes over the link and shows the error page, whose link must
        // point back at the URL that was requested.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, START));
        assertErrorPage();
        assertTrue(activity.htmlError.contains("href='" + START + "'"));
    }

    @Test
    public void failedLoadShowsErrorPage() {
        launch();
        // -2 matches WebViewClient.ERROR_HOST_LOOKUP, and the error page is expected for this
        // failing URL.
        web.getWebViewClient().onReceivedError(view, -2, "host lookup", START);
        assertErrorPage();
    }

    @Test
    public void confirmDialogAnswersThePage() {
        launch();
        boolean[] confirmed = {false};
        // A one-element array lets the lambda record that the page's result was completed.
        JsResult yes = new JsResult(result -> confirmed[0] = true);
        assertTrue(web.getWebChromeClient().onJsConfirm(view, START, "Xoá?", yes));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alert", shadowOf(dialog).getTitle());
        assertEquals("Xoá?", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the click before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);

        JsResult no = new JsResult(null);
        web.getWebChromeClient().onJsConfirm(view, START, "Xoá?", no);
        // The negative button must cancel the page's JsResult rather than confirm it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(no).wasCancelled());

        JsResult back = new JsResult(null);
        web.getWebChromeClient().onJsConfirm(view, START, "Xoá?", back);
        // Dismissing the dialog without pressing a button must also cancel the result.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(back).wasCancelled());
    }
}

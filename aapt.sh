#!/bin/sh
# Run by Maven before compiling: unpacks the AARs that copy-dependencies left in target/dependency,
# puts their classes in target/classes, and makes with Debian's aapt the R classes of the app and
# the AARs and target/res.apk, the compiled resources that Robolectric loads.
set -e
cd target
mkdir -p classes gen
res= pkgs=
for a in dependency/*.aar; do
  d=aar/$(basename $a .aar)
  mkdir -p $d && (cd $d && jar xf ../../$a)
  (cd classes && jar xf ../$d/classes.jar)
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  if [ -d $d/res ]; then res="$res -S $d/res"; fi
done
# This aapt reads <id name="x"/> only in the form <item type="id" name="x"/>.
sed -i 's/<id name=/<item type="id" name=/' aar/*/res/values/values.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F res.apk --extra-packages ${pkgs#:}
javac -d classes $(find gen -name R.java)

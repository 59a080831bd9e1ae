#!/bin/sh
# Unpacks the AAR dependencies, links all resources with aapt and writes R classes and the resource APK;
# the AARs' assets are merged into target/assets and packed with the resources.
set -e
T=target
rm -rf $T/aar $T/assets $T/generated-sources/r && mkdir -p $T/aar $T/assets $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
RES="" PKGS=""
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename $a .aar); mkdir -p $d; unzip -q -o $a -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d $T/classes -x 'META-INF/*'
  [ -d $d/assets ] && cp -r $d/assets/. $T/assets/
  if [ -d $d/res ] && [ -s $d/R.txt ]; then
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -A $T/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "${PKGS#:}" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$(pwd)/$T/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_merged_assets=$(pwd)/$T/assets
android_custom_package=com.mobile.androidapprecharge
P

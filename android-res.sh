#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar (classes into the class folders) and runs
# Debian's aapt: R.java for the app and the AARs, and the resource apk that Robolectric reads.
set -e
T=$(pwd)/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
RES=""
for scope in compile test; do
    out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
    for aar in "$T"/aar/$scope/*.aar; do
        [ -f "$aar" ] || continue
        d="$T/aar-x/$(basename "$aar" .aar)"
        rm -rf "$d"; mkdir -p "$d"
        (cd "$d" && jar xf "$aar")
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && (cd "$out" && jar xf "$j")
        done
        # only the app's own AARs bring resources; the test AARs' res stay out
        [ "$scope" = compile ] && [ -d "$d/res" ] && RES="$RES -S $d/res"
    done
done
rm -rf "$T/classes/META-INF" "$T/test-classes/META-INF"
aapt package -f -m --auto-add-overlay \
    --extra-packages android.support.v7.appcompat:android.support.v4 \
    -M src/main/AndroidManifest.xml -S src/main/res $RES -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.lanvetor.hxshopclient
PROPS

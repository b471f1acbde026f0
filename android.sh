#!/usr/bin/env bash
# Run by Maven before compiling: puts the support library's classes on the class path, makes R
# with Debian's aapt and tells Robolectric where the resources are.
set -e
cd target
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" classes && unzip -qo "$aar" -d "$dir"
    [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes -x 'META-INF/*'
done
mkdir -p generated-sources/r test-classes/com/android/tools
res=""
for lib in appcompat-v7 recyclerview-v7 support-compat coordinatorlayout; do
    res="$res -S aar/com.android.support.$lib-28.0.0/res"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview:android.support.compat:android.support.coordinatorlayout \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_resource_apk=$PWD/resources.ap_
android_merged_manifest=$(dirname "$PWD")/src/main/AndroidManifest.xml
android_custom_package=belajar.hra.com.ayoo_mengaji
END

#!/usr/bin/env bash
# Run by the build: puts the classes of the AARs in target/aar (aar-test: the tests') on the class
# paths, makes R and the resource apk with aapt, and tells Robolectric where they are.
set -e
shopt -s nullglob
t=target
rm -rf $t/aar-x
mkdir -p $t/aar-x $t/r $t/classes $t/test-classes/com/android/tools
res="" packages=""
for aar in $t/aar/*.aar $t/aar-test/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    case "$aar" in $t/aar-test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*'
    if [ -d "$d/res" ]; then
        res="$res -S $d/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/r \
    --custom-package com.jalralor.showcase --extra-packages "${packages#:}" -F $t/resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.jalralor.showcase\n' \
    "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
# The sources hold Manifest.java (Manifest.permission.C2D_MESSAGE) already.
rm -f $t/r/com/jalralor/showcase/Manifest.java

#!/bin/bash
# Run by Maven at generate-sources: unpacks the AARs that it copied to target/aars, puts their classes in
# target/classes, runs Debian's aapt over the app's and their resources (R and target/resources.ap_) and
# tells Robolectric where the manifest and resources are.
set -e
cd target
rm -rf aar
mkdir -p aar classes generated-sources/r test-classes/com/android/tools
res="-S ../src/main/res"
packages=""
for f in aars/*/*.aar; do
    d=aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d classes; fi
    done
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    if [ -d "$d/res" ]; then
        rm -rf "$d"/res/*-v3?
        # aapt v1 reads none of these newer forms
        find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' -e 's/"@id\//"@+id\//g' \
            -e 's#<dimen name="\([^"]*\)">\([^<]*%\)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
        res="$res -S $d/res"
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk $res \
    --custom-package com.sydelix.tvetenalbum --extra-packages "${packages#:}" -J generated-sources/r -F resources.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.sydelix.tvetenalbum\n' \
    "$(realpath ../src/main/AndroidManifest.xml)" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties

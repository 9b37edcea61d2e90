#!/usr/bin/env bash
# Makes the Android parts usable by plain Maven (called from pom.xml): unpacks the AARs onto the
# class paths, generates R and the resource apk with aapt, and writes Robolectric's test config and
# the certificate that the stand-in servers present for the host names in stubs/hosts.
set -euo pipefail
t=target
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=(); pkgs=()
for f in "$t"/aars/main/*.aar "$t"/aars/test/*.aar; do
    [ -e "$f" ] || continue
    d=$t/aar/$(basename "$f" .aar)
    case "$f" in */test/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
    [ -d "$d" ] || unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && unzip -qo "$j" -d "$out"
    done
    [ "$out" = "$t/classes" ] || continue
    [ -d "$d/res" ] && res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay --custom-package com.fenvitec.tpimageapplibrary \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -M src/main/AndroidManifest.xml \
    -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.fenvitec.tpimageapplibrary
PROPS
if [ ! -f "$t/stubs.p12" ]; then
    san=$(awk '!/^#/ && NF { for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i }' stubs/hosts)
    keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stubs \
        -ext "SAN=$san" -keystore "$t/stubs.p12" -storetype PKCS12 -storepass stubpass -noprompt
fi

#!/bin/bash
# Unpacks the AAR libraries onto the class paths and compiles the Android resources with aapt.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r src/main/assets

unpack() { # aar-list class-dir
  local a list i=0
  mapfile -t list < <(tr ':' '\n' < "$1")
  for a in "${list[@]}"; do
    [ -n "$a" ] || continue
    local d=$T/aar/$((i++))-$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    echo "$d"
  done
}
unpack $T/aars.txt $T/classes > $T/aar-dirs.txt
unpack $T/test-aars.txt $T/test-classes > /dev/null

res=(-S src/main/res)
pkgs=com.android.support.exitpage
while read -r d; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs="$pkgs:$p"
done < $T/aar-dirs.txt

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  --extra-packages "$pkgs"

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.brivolia.apps.cameratranslator
P

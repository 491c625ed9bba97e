#!/usr/bin/env bash
# Unpacks the AARs, runs Debian's aapt over the app's and the AARs' resources, writes R and Robolectric's test config.
set -euo pipefail
T=$1 PKG=$2 FW=/usr/share/android-framework-res/framework-res.apk
X=$T/aar/x GEN=$T/generated-sources/aapt
if ! cat "$T"/aar/{main,test}.txt | cmp -s - "$T/aar/unpacked.txt"; then rm -rf "$T"/{classes,test-classes}; fi
rm -rf "$X" "$GEN"; mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"
res=(-S src/main/res) pkgs="com.bellevo.muladapter:com.earch.sunny:com.verk.touch:" n=0
for scope in main test; do
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  aars=(); IFS=: read -r -a aars < "$T/aar/$scope.txt" || true
  for aar in "${aars[@]}"; do
    n=$((n + 1)); d=$X/$n-$(basename "$aar" .aar); unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi; done
    if [ "$scope" = main ] && [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
      res+=(-S "$d/res")
      pkgs+=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1):
    fi
  done
done
rm -f "$T"/{classes,test-classes}/META-INF/MANIFEST.MF
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$FW" --extra-packages "$pkgs" -J "$GEN" -F "$T/resources.ap_"
# com.bellevo.mulapp.framework.R is written by hand in src/main/java; public.xml keeps its ids.
rm -f "$GEN/com/bellevo/mulapp/framework/R.java"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$T/resources.ap_" "$PKG" > "$T/test-classes/com/android/tools/test_config.properties"
cat "$T"/aar/{main,test}.txt > "$T/aar/unpacked.txt"

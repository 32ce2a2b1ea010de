#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved, puts their classes on the class paths, runs Debian's aapt
# over the app's and the AARs' resources to make R and target/resources.ap_, and writes the
# config that tells Robolectric where the manifest and the resource package are.
set -euo pipefail
cd "$(dirname "$0")/../.."
base=$PWD
fw=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
rm -rf $t/aar $t/generated-sources/r $t/aar-test-classes
mkdir -p $t/aar $t/classes $t/aar-test-classes $t/generated-sources/r $t/test-classes/com/android/tools

unpack() { # aar-file into-classes-dir
  local d=$t/aar/$(basename "$1" .aar)-$(echo "$1" | cksum | cut -d' ' -f1)
  mkdir -p "$d"
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qo "$j" -x "META-INF/*" -d "$2" 2>/dev/null || [ $? -eq 11 ]
  done
  echo "$d"
}

resdirs=() pkgs=()
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  d=$(unpack "$aar" $t/classes)
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done < <(tr ':' '\n' < $t/aars-main.txt; echo)

while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  grep -qF "$aar" $t/aars-main.txt && continue
  unpack "$aar" $t/aar-test-classes >/dev/null
done < <(tr ':' '\n' < $t/aars-test.txt; echo)

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$fw" \
  -S src/main/res "${resdirs[@]}" -A src/main/assets --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_

cat > $t/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/target/resources.ap_
android_custom_package=com.velvinex.beidouchongdriver
CFG

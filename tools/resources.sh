#!/usr/bin/env bash
# Build step (run by the pom in generate-sources): puts each unpacked AAR's classes on the class
# path, makes R and resources.ap_ with Debian's aapt, and writes Robolectric's test_config.
set -euo pipefail
base=$1; target=$2; framework=$3; package=$4
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"
res_args=(-S "$base/src/main/res")
extra=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}/
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  dest=$target/classes
  [ "$(basename "$file")" = androidx.test.monitor.aar ] && dest=$target/test-classes
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -x 'META-INF/*' -d "$dest" || [ $? -eq 11 ]; fi
  done
  if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
    res_args+=(-S "$aar"res)
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -n 1)")
  fi
done
extra_packages=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$gen" --extra-packages "$extra_packages" \
  -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=$package
PROPS

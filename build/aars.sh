#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and links the
# resources of the app and the libraries with Debian's aapt (R classes and resources.ap_).
set -euo pipefail
base=$1; target=$2
aars=$target/aar; out=$target/aar-unpacked; classes=$target/classes; gen=$target/generated-sources/r
mkdir -p "$out" "$classes" "$gen" "$target/test-classes/com/android/tools"
res_args=(); packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$out/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
    for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && unzip -qo "$lib" -d "$classes" -x 'META-INF/*'; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.melrefen.app
PROPS

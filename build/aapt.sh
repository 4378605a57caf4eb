#!/usr/bin/env bash
# Lays each unpacked AAR's classes into the class output, makes R with aapt from the app's
# resources and every AAR's res/, and writes the settings Robolectric reads to find them.
# Arguments: project dir, build dir, framework-res.apk.
set -euo pipefail
base=$1; out=$2; framework=$3
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res_args=(-S "$base/src/main/res")
packages=()
for file in "$out"/aar-deps/*.aar; do
    aar=${file%.aar}
    [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -q -o "$file" -d "$aar"; }
    [ -f "$aar/classes.jar" ] && unzip -q -o "$aar/classes.jar" -d "$out/classes" -x 'META-INF/*' >/dev/null
    for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out/classes" -x 'META-INF/*' >/dev/null; done
    [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" -F "$out/resources.ap_" -J "$out/generated-sources/r" --extra-packages "$extra"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.meltavex.evmenia
PROPS

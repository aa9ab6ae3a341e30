#!/usr/bin/env bash
# Makes R (the app's package and each AndroidX package) and the resource apk that Robolectric
# reads, with Debian's aapt against its framework-res.apk (API 29).
# Usage: aapt.sh <app module dir> [<build dir>]
set -euo pipefail
mod=$(cd "$1" && pwd)
root=$(cd "$mod/.." && pwd)
out="${2:-$mod/target}"
aars="$root/androidx/target/aar"
gen="$out/generated-sources/r"
cfg="$out/generated-test-resources/com/android/tools"
rm -rf "$gen" && mkdir -p "$gen" "$cfg" "$out/assets"
args=() pkgs=()
for d in "$aars"/*/; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=() assetsdir="$out/assets"
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets") assetsdir="$root/src/main/assets"
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$extra" -J "$gen" \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
    "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
cat > "$cfg/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$assetsdir
android_custom_package=com.dingapp.andriod.z20
PROPS

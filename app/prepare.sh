#!/usr/bin/env bash
# Copies the sources that are in the build (src/main/java less excluded-sources.txt) to
# target/included-src, and links src/main/res with the AARs' resources through Debian's aapt:
# R classes for every package that the code or a library reads its R from (given back the framework
# attributes newer than aapt that the AARs' styleables hold), the resources apk, and the
# test_config.properties that gives both to Robolectric. The default_resources.zip asset
# is packed from src/main/default-resources.
set -euo pipefail
main=$1 libs=$2 target=$3
here=$(cd "$(dirname "$0")" && pwd)
rm -rf "$target/included-src" "$target/generated-sources/r" "$target/assets" "$target/default-menu"
mkdir -p "$target/included-src" "$target/generated-sources/r" "$target/generated-test-resources/com/android/tools" "$target/assets"
jar --create --no-manifest --file "$target/assets/default_resources.zip" -C "$main/default-resources" .
# The default app menu and tracking config are also the raw resources app_menu and
# tracking_config, read when the resources hold none; so are the feedback mail's config and
# templates (raw email_feedback_config, _body, _subject).
mkdir -p "$target/default-menu/raw" && cp "$main/default-resources/default/"{app_menu.xml,tracking_config.json} "$main/default-resources/default/"email_feedback_* "$target/default-menu/raw/"
(cd "$main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' | sort) > "$target/all-sources.txt"
grep -v -e '^#' -e '^$' "$here/excluded-sources.txt" | sort > "$target/excluded.txt" || true
comm -23 "$target/all-sources.txt" "$target/excluded.txt" > "$target/included.txt"
(cd "$main/java" && tar cf - -T "$target/included.txt") | (cd "$target/included-src" && tar xf -)

packages=$(cat "$libs/packages.txt" "$here/r-packages.txt" | grep -v '^#' | sort -u | paste -sd: -)
res=()
for dir in "$libs"/unpacked/*/res; do res+=(-S "$dir"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -I /usr/share/android-framework-res/framework-res.apk \
  -M "$main/AndroidManifest.xml" -S "$main/res" -S "$target/default-menu" "${res[@]}" -A "$target/assets" \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
python3 "$here/framework-attrs.py" "$libs" "$target/generated-sources/r"
cat > "$target/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_merged_assets=$target/assets
android_custom_package=com.raltalor.purple.android
PROPS

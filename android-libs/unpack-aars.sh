#!/usr/bin/env bash
# Unpacks the copied AARs: their classes go into one jar (android-libs.jar) for the app's class
# path; their res/ folders stay in unpacked/<name>/ for aapt, rewritten so that Debian's aapt
# (API 29) reads them (no folders past API 29, ids as items, no lStar, no format on android: attrs, macros inlined, ids in layouts declared where first used), and their packages are listed in packages.txt for aapt's --extra-packages.
set -euo pipefail
target=$1
here=$(cd "$(dirname "$0")" && pwd)
cd "$target"
rm -rf unpacked merged android-libs.jar packages.txt
mkdir -p unpacked merged
for aar in aars/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "unpacked/$name"
  (cd "unpacked/$name" && unzip -qo "../../$aar")
  for jar in "unpacked/$name/classes.jar" "unpacked/$name"/libs/*.jar; do
    [ -f "$jar" ] && (cd merged && unzip -qo "../$jar")
  done
  if [ -d "unpacked/$name/res" ]; then
    rm -rf "unpacked/$name"/res/*-v3[0-9]*
    find "unpacked/$name/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"( */)?>#<item type="id" name="\1"/>#g' \
      -e 's#<id name="([^"]*)">[^<]*</id>#<item type="id" name="\1"/>#g' \
      -e '/<attr name="android:lStar"/d' -e 's# android:lStar="[^"]*"##g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
    find "unpacked/$name/res" -path "*/layout*" -name "*.xml" -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
    python3 "$here/inline-macros.py" "unpacked/$name/res"
  fi
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "unpacked/$name/AndroidManifest.xml" | head -1 >> packages.txt
done
rm -f merged/META-INF/*.SF merged/META-INF/*.RSA merged/META-INF/*.DSA
(cd merged && jar cf ../android-libs.jar .)

#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes in target/classes,
# and has Debian's aapt make R (for the app and each AAR's package) and the resource apk.
set -e
cd "$(dirname "$0")/.."
out=target

res=""
packages=""
for aar in "$out"/aar/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$out/classes"
  if [ -d "$dir/res" ]; then
    # aapt reads ids declared as <item type="id">, not the newer <id> tag, and takes no
    # format on the platform's own attributes.
    find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -e 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    # nor an id that a layout names before the view that declares it.
    find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    res="$res -S $dir/res"
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done
# The AARs that only the tests use (Robolectric's androidx.test) go with the test classes.
for aar in "$out"/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  unzip -p "$aar" classes.jar > "${aar%.aar}.jar" && unzip -qo "${aar%.aar}.jar" -x 'META-INF/MANIFEST.MF' -d "$out/test-classes"
done
mkdir -p "$out/generated-sources/r"
aapt package -f -m -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res $res \
  --auto-add-overlay --extra-packages "${packages#:}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"

# com.app.pukka.ViewIds: one member for each view id that the app's own resources declare.
ids=$(grep -rhoE '@\+id/[A-Za-z0-9_]+|<item[^>]*type="id"[^>]*name="[A-Za-z0-9_]+"|<item[^>]*name="[A-Za-z0-9_]+"[^>]*type="id"' src/main/res \
  | sed -E 's/.*(@\+id\/|name=")([A-Za-z0-9_]+).*/\2/' | sort -u)
mkdir -p "$out/generated-sources/r/com/app/pukka"
{
  echo "package com.app.pukka"
  echo
  echo "object ViewIds {"
  for id in $ids; do echo "    const val $id = R.id.$id"; done
  echo "}"
} > "$out/generated-sources/r/com/app/pukka/ViewIds.kt"

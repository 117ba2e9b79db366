#!/bin/sh
# Run by Maven in generate-sources. Unpacks the AARs that maven-dependency-plugin copied to
# target/dependency: their classes go into target/classes, their res/ through aapt, which makes R
# (for the app and each AAR's package) and target/app.apk, the resource apk that Robolectric reads.
set -e
cd target
rm -rf aar generated-sources/r
mkdir -p aar classes generated-sources/r
res="" pkgs=""
for f in dependency/*.aar; do
  d=aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  if [ -d "$d/res" ]; then
    # Debian's aapt (v1) takes an id only as <item type="id" .../>
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res="$res -S $d/res"
  fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
aapt package -f -m --auto-add-overlay -I "$1" -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res $res -A ../src/main/assets -J generated-sources/r -F app.apk \
  --extra-packages "${pkgs#:}"

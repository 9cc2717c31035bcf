#!/bin/sh
# Unpacks each Android archive that Maven copied to target/aars into its own folder (once), then makes
# lannorix.epicurio.R, each archive's R and target/resources.ap_ with aapt.
set -e
cd "$(dirname "$0")"
res=''; pkgs=''
for a in target/aars/*.aar target/aars/*.apklib; do
  d=$a.d
  [ "$d" -nt "$a" ] || { rm -rf "$d"; mkdir "$d"; (cd "$d"; jar xf "../$(basename "$a")"); }
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M AndroidManifest.xml -S res $res -A assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  -F target/resources.ap_ --extra-packages "${pkgs#:}"

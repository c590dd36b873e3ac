#!/bin/sh
# Copies the app's sources into $1/src, less those listed in build/excluded-sources.txt (not in the
# build yet), then links src/main/res with every library's res/ through Debian's aapt, writing R for
# the app and for each library package into $1/generated-sources/r and the linked resources to $1/resources.ap_.
set -e
out=$1
libs=$2
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$out/src" "$out/generated-sources/r"
mkdir -p "$out/src" "$out/generated-sources/r"
cp -r "$base/src/main/java/." "$out/src/"
grep -v '^\s*#' "$base/build/excluded-sources.txt" | while read -r f; do
  [ -n "$f" ] && rm -f "$out/src/$f"
done
set -- -S "$base/src/main/res"
packages=""
for dir in "$libs"/aar-res/*; do
  [ -d "$dir/res" ] || continue
  set -- "$@" -S "$dir/res"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  packages="$packages${packages:+:}$pkg"
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "$@" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" -F "$out/resources.ap_" --extra-packages "$packages"

#!/bin/sh
# Unzips each library copied to $1/aars into $1/classes (the jar of this module): an AAR's classes.jar
# and libs/*.jar, a plain jar as it is. An AAR's res/ and manifest stay in $1/aar-res/<groupId.name>/ for aapt.
set -e
target=$1
mkdir -p "$target/classes" "$target/aar-res"
for lib in "$target"/aars/*; do
  case "$lib" in
    *.jar) (cd "$target/classes" && unzip -q -o "$lib") ;;
    *.aar)
      dir="$target/aar-res/$(basename "$lib" .aar)"
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -q -o "$lib" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$target/classes" && unzip -q -o "$jar")
      done ;;
  esac
done
# Each library's own manifest and signatures would clash in one jar.
rm -rf "$target/classes/META-INF"
exit 0

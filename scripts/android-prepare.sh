#!/usr/bin/env bash
# Copies src/main/java and the stand-ins in stubs/java, less the files named in build-excludes.txt (those that don't compile yet)
# to the folder that the compilers read. Unpacks the AARs that Maven copied (classes and jars onto the class paths), runs Debian's aapt
# to make R for the app, the promotions SDK and every AAR package, and tells Robolectric where
# the manifest and resources are.
set -euo pipefail
base="$1"; target="$2"; sources="$3"
rm -rf "$sources"; cp -r "$base/src/main/java" "$sources"
[ -d "$base/stubs/java" ] && cp -r "$base/stubs/java/." "$sources/"
while IFS= read -r f; do
  case "$f" in ''|'#'*) ;; *) rm -f "$sources/$f" ;; esac
done < "$base/build-excludes.txt"
aapt_bin="${AAPT:-aapt}"
framework="${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}"
work="$target/aars/unpacked"
mkdir -p "$work" "$target/aar-classes/main" "$target/aar-classes/test" "$target/generated-sources/r" "$target/resources"

res_dirs=()
packages=(com.aldavia.library)
unpack() { # $1 = folder of AARs, $2 = class output folder
  [ -d "$1" ] || return 0
  while IFS= read -r aar; do
    name=$(echo "${aar#$1/}" | tr '/' '_'); dir="$work/${name%.aar}"
    if [ ! -f "$2/.unpacked-$name" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -q -o "$jar" -d "$2" -x "META-INF/*" || [ $? -eq 11 ]; }
      done
      touch "$2/.unpacked-$name"
    fi
    if [ "$2" = "$target/aar-classes/main" ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); fi
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && packages+=("$pkg")
    fi
  done < <(find "$1" -name '*.aar' | sort)
}
unpack "$target/aars/main" "$target/aar-classes/main"
unpack "$target/aars/test" "$target/aar-classes/test"
# every build starts from the AAR classes alone, so no class of an excluded or deleted file stays
rm -rf "$target/classes" "$target/test-classes"
cp -al "$target/aar-classes/main" "$target/classes"
cp -al "$target/aar-classes/test" "$target/test-classes"
mkdir -p "$target/test-classes/com/android/tools"

extra=$(IFS=:; echo "${packages[*]}")
"$aapt_bin" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo "-A $base/src/main/assets" ) \
  -I "$framework" -J "$target/generated-sources/r" \
  --custom-package com.zendatia.mobile.android --extra-packages "$extra" \
  -F "$target/resources/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources/resources.ap_
android_custom_package=com.zendatia.mobile.android
PROPS

#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's resources with Debian's aapt:
# aars.sh AARS_DIR CLASSES TEST_CLASSES FRAMEWORK_RES TARGET
# AARS_DIR/main holds the app's AARs, AARS_DIR/test those only the tests need.
set -euo pipefail
aars=$1 classes=$2 test_classes=$3 framework_res=$4 target=$5
res=() packages=()
for kind in main test; do
  into=$classes; [ "$kind" = test ] && into=$test_classes
  for aar in "$aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    [ "$kind" = test ] && [ -e "$aars/main/$(basename "$aar")" ] && continue
    x="$aars/unzipped/$(basename "$aar" .aar)"
    rm -rf "$x" && mkdir -p "$x" && unzip -q -o "$aar" -d "$x"
    for jar in "$x/classes.jar" "$x"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$into"; fi
    done
    [ "$kind" = main ] || continue
    if [ -d "$x/res" ]; then res+=(-S "$x/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -n 1)")
  done
done
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/generated-sources/aapt"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework_res" \
  -S "$base/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/aapt" -F "$target/resources.ap_"

#!/usr/bin/env bash
# Unpacks the Android libraries (aars) that Maven copied into target/aars and makes, with Debian's
# aapt, the app's R, each library's R and the resource apk that Robolectric loads.
# Usage: android.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# unpack <aar> <folder> <classes dir>: the aar into its folder, its jars into the classes dir
unpack() {
    rm -rf "$2"
    mkdir -p "$2"
    unzip -qo "$1" -d "$2"
    for jar in "$2"/classes.jar "$2"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -qo "$jar" -d "$3" -x 'META-INF/MANIFEST.MF'
        fi
    done
}

res_args=()
packages=()
for aar in "$target"/aars/main/*.aar; do
    dir="$target/aars/main/$(basename "$aar" .aar)"
    unpack "$aar" "$dir" "$target/classes"
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done

# Robolectric's own aars (androidx.test) belong to the tests only.
for aar in "$target"/aars/test/*.aar; do
    if [ ! -f "$target/aars/main/$(basename "$aar")" ]; then
        unpack "$aar" "$target/aars/test/$(basename "$aar" .aar)" "$target/test-classes"
    fi
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.apk"

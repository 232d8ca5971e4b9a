#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the aar libraries, generates R with
# Debian's aapt and builds the native stand-in (stubs/native) as target/native/libnative.so.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1
java_home=$2
aar=$target/aar
for lib in monitor cropper stickylistheaders wechat-sdk-android; do
    rm -rf "$aar/$lib" && unzip -qo "$aar/$lib.aar" -d "$aar/$lib"
done
# classes of the libraries the main code compiles against go straight into target/classes
mkdir -p "$target/classes"
for lib in cropper stickylistheaders wechat-sdk-android; do
    unzip -qo "$aar/$lib/classes.jar" -d "$target/classes" -x 'META-INF/*'
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -S src/main/res -S "$aar/cropper/res" -S "$aar/stickylistheaders/res" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
    -F "$target/resources.ap_" --extra-packages com.edmodo.cropper:se.emilsjolander.stickylistheaders
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    stubs/native/*.c -o "$target/native/libnative.so"

#!/usr/bin/env bash
# Build step (generate-sources): unpacks the AARs that Maven copied to target/aar and target/aar-test,
# puts their classes where an APK would hold them, and has Debian's aapt make R and the resource
# package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

unpack() { # $1 = AAR, $2 = where its classes go
  local dir=${1%.aar}
  rm -rf "$dir"; mkdir -p "$dir"
  (cd "$dir" && jar xf "$1")
  if [ -f "$dir/classes.jar" ]; then (cd "$2" && jar xf "$dir/classes.jar"); fi
}

res=() packages=()
for aar in "$t"/aar/*.aar; do
  unpack "$aar" "$t/classes"
  dir=${aar%.aar}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# Test-only AARs (androidx.test:monitor from Robolectric) stay out of the app's classes.
for aar in "$t"/aar-test/*.aar; do
  [ -f "$t/aar/$(basename "$aar")" ] || unpack "$aar" "$t/test-classes"
done

# The tests' own resources and assets (a list row layout, a CSV) join the package Robolectric reads.
tests=()
if [ -d src/test/res ]; then tests+=(-S src/test/res); fi
if [ -d src/test/assets ]; then tests+=(-A src/test/assets); fi

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${tests[@]}" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  -F "$t/resources.ap_" ${extra:+--extra-packages "$extra"}

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.syvenia.hakomusu
EOF

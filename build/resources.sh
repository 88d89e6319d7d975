#!/usr/bin/env bash
# Unpacks the copied .aar files, makes R and the resource apk with Debian's aapt, puts the aar
# classes on the class paths and writes Robolectric's test config. $1 = Maven's target folder.
set -euo pipefail
target=$1
base=$(dirname "$target")
out=$target/generated-sources/aapt
mkdir -p "$out" "$target/aapt" "$target/classes" "$target/test-classes/com/android/tools"

pkgs=()
res=()
unpack() { # $1 = folder of aars, $2 = classes folder
  for dir in "$target"/aars/"$1"/*/; do
    [ -d "$dir/x" ] || { mkdir -p "$dir/x"; (cd "$dir/x" && jar xf "$dir"/*.aar); }
    [ "$1" = main ] && [ -d "$dir/x/res" ] && res+=(-S "$dir/x/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/x/AndroidManifest.xml" | head -1)")
    for jar in "$dir"/x/classes.jar "$dir"/x/libs/*.jar; do
      [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
    done
  done
  return 0
}
unpack main "$target/classes"
unpack test "$target/test-classes"

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -J "$out" -F "$target/aapt/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/aapt/resources.ap_
android_custom_package=taurus.horoscope.daily.free
PROPS

# the content server stand-in's certificate for content.example, trusted by the tests and the start
if [ ! -f "$target/content.jks" ]; then
  keytool -genkeypair -alias content -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=content.example -ext SAN=dns:content.example \
    -keystore "$target/content.jks" -storepass changeit -keypass changeit >/dev/null 2>&1
fi

#!/usr/bin/env bash
# Build helper, run by maven-antrun in generate-sources:
#  1. unpacks each AAR that Maven copied and puts its classes on the class path
#     (main AARs into target/classes, androidx.test ones into target/test-classes);
#  2. makes the AAR res readable for Debian's aapt 10 and runs aapt, which writes R for
#     com.cymerex.app and the AAR packages plus the resource apk Robolectric reads;
#  3. writes the test_config.properties that points Robolectric at the manifest and apk.
set -euo pipefail
base="$1"; target="$2"
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  echo "android-prep: needs 'apt-get install -y aapt android-framework-res'" >&2; exit 1
fi

unpack() { # aar-dir classes-dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack "$target/aar-files/main" "$target/classes"
unpack "$target/aar-files/test" "$target/test-classes"

# Res of the main AARs, copied and fixed for aapt 1: <id> tags, format= on reused android: attrs,
# and forward @id references (every @+id is declared up front in one ids.xml).
work="$target/aapt-work"; rm -rf "$work"; mkdir -p "$work/ids/values"
res_args=(); packages=()
for aar in "$target"/aar-files/main/*.aar; do
  name=$(basename "$aar" .aar); dir="$target/aar/$name"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  cp -r "$dir/res" "$work/$name"
  res_args+=(-S "$work/$name")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
find "$work" -name '*.xml' -path '*/values*' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#(<attr )format="[^"]*" (name="android:[^"]*")#\1\2#g' \
  -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g'
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' "$work" "$base/src/main/res" 2>/dev/null | sort -u \
    | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'
} > "$work/ids/values/ids.xml"

gen="$target/generated-sources/aapt"; rm -rf "$gen"; mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" -S "$work/ids" \
  -I "$framework" --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cymerex.app
EOF

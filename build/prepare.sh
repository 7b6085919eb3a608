#!/usr/bin/env bash
# Run by Maven in generate-sources (see pom.xml): lays out what javac and kotlinc compile.
# 1. src/main/java is copied to target/src, less the files that README.md lists as left out.
# 2. Each AAR that maven-dependency-plugin copied is unpacked: its classes go to target/classes
#    (test-only AARs to target/test-classes), its resources are handed to aapt.
# 3. Debian's aapt makes R for com.sohu.ai and for each AAR package, and target/resources.ap_.
# 4. Robolectric finds the manifest and resources through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/src" "$T/generated-sources/r"
mkdir -p "$T/src" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
cp -r src/main/java/. "$T/src/"
sed -n "/^<!-- excluded:start -->/,/^<!-- excluded:end -->/p" README.md | { grep -E "\\.(java|kt)\\b" || true; } | awk "{print \$1}" | while read -r f; do
  rm -f "$T/src/$f"
done

res_args=() packages=()
for aar in "$T"/aars/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt 10 reads neither <id name="x"/> nor a format on an android: attr
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi \
        -e 's#<id name="([^"]+)"[^>]*/>#<item type="id" name="$1"/>#g;' \
        -e 's#<attr\b(?=[^>]*name="android:)([^>]*?)\s+format="[^"]*"#<attr$1#g' {} +
    fi
  fi
  dest=$T/test-classes
  [ -f "$T/aars/main/$name.aar" ] && dest=$T/classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -n "$jar" -d "$dest"
  done
  if [ "$dest" = "$T/classes" ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  -S src/main/res "${res_args[@]}" -J "$T/generated-sources/r" \
  --extra-packages "com.sohu.sohuvideo.sdk.android:com.sohu.passport2:$extra" -F "$T/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.sohu.ai
EOF

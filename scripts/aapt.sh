#!/usr/bin/env bash
# Run by the build (pom.xml) after the AARs are copied into TARGET/aar: unpacks each, puts its classes
# on the class path (TARGET/classes), packages src/main/res with the AARs' res/ through Debian's aapt,
# writes R for the app and for every AAR package, and tells Robolectric where the resources are.
set -euo pipefail
target=$(realpath "$1")
cd "$(dirname "$0")/.."
res=() pkgs=()
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for file in "$target"/aar/*.aar; do
  aar=${file%.aar}
  rm -rf "$aar" && mkdir "$aar" && (cd "$aar" && jar xf "$file")
  if [ -f "$aar/classes.jar" ]; then
    (cd "$target/classes" && jar xf "$aar/classes.jar")
  fi
  if [ -d "$aar/res" ]; then
    # aapt 1 rejects <id name=".."/> in values XML; the same id in the form it reads
    find "$aar/res" -path '*/values*' -name '*.xml' \
      -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
    res+=(-S "$aar/res")
  fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(realpath "$target/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.mobile.androidapprecharge
EOF

#!/bin/bash
# Unpacks the AAR/apklib dependencies, puts each AAR's classes.jar into target/classes,
# and runs Debian's aapt over the app's res with every library's res: R for the app and for
# each library package, and target/resources.ap_ for Robolectric.
set -e
base="$1"; target="$2"
aars="$target/aars"; gen="$target/generated-sources/r"
mkdir -p "$aars" "$gen" "$target/classes" "$target/test-classes/com/android/tools"
res_args=(); packages=()
for f in "$target"/aar-files/*; do
  name=$(basename "${f%.*}"); dir="$aars/$name"
  if [ ! -d "$dir" ]; then mkdir -p "$dir" && unzip -qo "$f" -d "$dir"; fi
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' || [ $? = 11 ]; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J "$gen" -F "$target/resources.ap_"
rm -f "$gen/com/solveno/ewgt/app/Manifest.java"  # the app keeps its own Manifest.java in src/main/java
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.solveno.ewgt.app
PROPS

#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the unpacked AARs' classes on the class path,
# makes R for the app and for each library package with Debian's aapt, and writes the file that
# tells Robolectric where the manifest and the resource table are.
set -euo pipefail
framework_res="$1"
top=$(cd "$(dirname "$0")/.." && pwd)
target="$top/target"
gen="$target/generated-sources/r"
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$gen"

for file in "$target"/aar-files/*.aar; do
    aar="$target/aars/$(basename "$file" .aar)"
    [ -d "$aar" ] || { mkdir -p "$aar" && unzip -qo "$file" -d "$aar"; }
done

resources=()
packages=()
for aar in "$target"/aars/*/; do
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qqo "$jar" -d "$target/classes"; fi
    done
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        # aapt1 does not read <id name="x"/>
        { grep -rl '<id name=' "$aar/res" || true; } | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
        resources+=(-S "$aar/res")
    fi
    if [ -s "$aar/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -J "$gen" -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" \
    "${resources[@]}" --auto-add-overlay --extra-packages "$extra" \
    -I "$framework_res" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.chat.canadadating
PROPS

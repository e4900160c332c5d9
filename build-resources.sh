#!/usr/bin/env bash
# Run by Maven before compiling. Unpacks the AARs that Maven copied to target/aar (their classes
# into target/classes, or target/test-classes for the tests' own), makes R.java and the resource
# apk with aapt from the app's res, assets and manifest with the AARs' res as overlays, and points
# Robolectric at them through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
out=$top/target
mkdir -p "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
overlays=()
packages=()
for aar in "$out"/aar/main/*.aar "$out"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    if [[ $aar == "$out"/aar/main/* ]]; then
        classes=$out/classes
    elif [[ -e $out/aar/main/$name.aar ]]; then
        continue
    else
        classes=$out/test-classes
    fi
    dir=$out/aar/unpacked/$name
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    [[ -f $dir/classes.jar ]] && (cd "$classes" && jar xf "$dir/classes.jar")
    if [[ -d $dir/res && -n $(ls "$dir/res") ]]; then
        overlays+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
(IFS=:; aapt package -f -m --auto-add-overlay --extra-packages "${packages[*]}" \
    -M src/main/AndroidManifest.xml -S src/main/res "${overlays[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" -F "$out/resources.ap_")
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=tordarix.mynameringtonemaker
PROPS

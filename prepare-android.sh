#!/usr/bin/env bash
# Unpacks the aars that maven-dependency-plugin copied into target/aars, puts their classes into
# target/classes, runs Debian's aapt over the app's and the aars' resources to write R and the
# resource package, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
base=$PWD
out=target
mkdir -p $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res_args=() packages=()
for aar in $out/aars/*.aar; do
    dir=$out/aars/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d $out/classes
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
packages+=(com.midenix.familylibrary)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $out/generated-sources/r -F $out/app.ap_ --extra-packages "$extra"
cat > $out/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$out/app.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.midenix.theme.riusolo.luxuryleather
EOF

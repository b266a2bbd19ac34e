#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes on the class path and compiles the app's
# resources and theirs with Debian's aapt into R classes and the resource package Robolectric reads.
# The AARs' classes go both into the output folder (for javac and the tests) and into a folder of
# their own (for Kotlin, which leaves its output folder off its class path).
# Usage: android-resources.sh AARS_DIR CLASSES_DIR AAR_CLASSES_DIR TEST_CLASSES_DIR R_SOURCES_DIR RESOURCE_APK
set -euo pipefail
aars=$1 classes=$2 aar_classes=$3 test_classes=$4 r_sources=$5 apk=$6
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes" "$aar_classes" "$test_classes" "$r_sources"

unpack() { # aar-file target-classes...
    local aar=$1 dir=${1%.aar} target jar
    shift
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for target in "$@"; do
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$target" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA'
        done
    done
    return 0
}

res_args=() packages=()
for aar in "$aars"/main/*.aar; do
    [ -e "$aar" ] || continue
    unpack "$aar" "$classes" "$aar_classes"
    dir=${aar%.aar}
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 knows <item type="id" name="…"/> but not aapt 2's shorthand <id name="…"/>
        # (lifecycle 2.3, savedstate 1.1).
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name=\("[^"]*"\)\s*/>|<item type="id" name=\1/>|g' {} +
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$aars"/test/*.aar; do
    [ -e "$aar" ] && unpack "$aar" "$test_classes"
done

extra=$(IFS=:; echo "${packages[*]}")
assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay -J "$r_sources" \
    -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
    "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$apk" \
    ${extra:+--extra-packages "$extra"}

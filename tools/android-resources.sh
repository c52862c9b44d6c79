#!/usr/bin/env bash
# Puts the AARs that maven-dependency-plugin copied to target/aars on the class path (their
# classes.jar unzipped into target/classes, the test-only androidx.test ones into
# target/test-classes), runs Debian's aapt on the app's res and the libraries' res (R for the app
# and each library package, and the resource APK), and writes Robolectric's test_config.properties.
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
aars=$target/aars
work=$target/aar-unpacked
mkdir -p "$work" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
    fi
    dest=$target/classes
    case "$name" in androidx.test*) dest=$target/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest" && rm -rf "$dest/META-INF"
    done
done

# Library resources, dependents first, each with its package for R.
res_args=()
packages=()
for pair in design:android.support.design appcompat-v7:android.support.v7.appcompat \
            cardview-v7:android.support.v7.cardview recyclerview-v7:android.support.v7.recyclerview \
            transition:android.support.transition coordinatorlayout:android.support.coordinatorlayout \
            support-compat:android.support.compat; do
    lib=${pair%%:*}
    res=$work/com.android.support.$lib-28.0.0/res
    [ -d "$res" ] || { echo "missing resources of $lib" >&2; exit 1; }
    res_args+=(-S "$res")
    packages+=("${pair#*:}")
done

aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.gpaddy.hungdh.voicechange
PROPS

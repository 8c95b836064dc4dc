#!/bin/bash
# Does what android-maven-plugin's SDK-needing goals would: fills target/unpacked-libs/<placeholder>/
# from the AARs copied to target/aar, makes R classes and target/resources.ap_ with Debian's aapt,
# and tells Robolectric where the app's manifest and resources are.
set -e
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# one build at a time fills target/ (several helpers may run mvn at once)
mkdir -p "$T"
exec 9>"$T/.prepare-res.lock"
flock 9
res=()
pkgs=()
while IFS= read -r aar; do
    # target/aar/<group dirs>/<artifact>/<version>/<file>.aar
    rel=${aar#$T/aar/}
    ver=$(basename "$(dirname "$rel")")
    art=$(basename "$(dirname "$(dirname "$rel")")")
    group=$(dirname "$(dirname "$(dirname "$rel")")")
    short=$(echo "$group" | tr '/' '\n' | cut -c1 | tr -d '\n')
    dir=$T/unpacked-libs/${short}_${art}_${ver}
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        # aapt v1 wants <item type="id" name=".."/> for <id name=".."/>
        [ -d "$dir/res" ] && find "$dir/res" -path '*/values*' -name '*.xml' \
            -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        touch "$dir/.done"
    fi
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done < <(find "$T/aar" -name '*.aar' | sort)

mkdir -p "$T/generated-sources/r"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.talnevex.beautysky
PROPS

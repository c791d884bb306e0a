#!/usr/bin/env bash
# Run by the pom in generate-sources: unpacks the AARs that copy-dependencies left in target/aar,
# compiles src/main/res with them through Debian's aapt, and checks aapt's ids against R.java.
set -euo pipefail
base=$1; target=$2
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
unpacked=$target/aar/unpacked
rm -rf "$unpacked" "$gen"
mkdir -p "$unpacked" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/main/*.aar; do
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 does not take <id name="x"/> in values; <item type="id" .../> says the same.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
for aar in "$target"/aar/test/*.aar; do
    [ -f "$aar" ] || continue
    dir=$unpacked/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" \
    -J "$gen" --extra-packages "$extra" -F "$target/resources.ap_"

# R.java stays the app's R: every name both hold must have the same id (anim and attr aside,
# whose type numbers aapt v1 cannot give).
ids() {
    awk '/class [a-z_]+ *\{/ { match($0, /class [a-z_]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
         /int [A-Za-z0-9_]+ *= *0x[0-9a-fA-F]+;/ { match($0, /int [A-Za-z0-9_]+/); name = substr($0, RSTART + 4, RLENGTH - 4)
             match($0, /0x[0-9a-fA-F]+/); print type "/" name " " tolower(substr($0, RSTART, RLENGTH)) }' "$1" \
        | grep -v -e '^anim/' -e '^attr/' -e '^styleable/' | sort
}
app_r=$base/src/main/java/com/belnelix/comitiumnews/R.java
gen_r=$gen/com/belnelix/comitiumnews/R.java
diffs=$(join <(ids "$app_r") <(ids "$gen_r") | awk '$2 != $3')
if [ -n "$diffs" ]; then
    echo "aapt gives other ids than R.java (name, R.java, aapt):" >&2
    echo "$diffs" >&2
    exit 1
fi
rm "$gen_r"

# Robolectric finds the app's manifest and resources through this file.
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belnelix.comitiumnews
PROPS

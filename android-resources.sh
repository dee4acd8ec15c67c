#!/usr/bin/env bash
# Called by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied (classes
# into target/classes, or target/test-classes for test-only AARs), builds the resources and assets
# with Debian's aapt into target/resources.ap_, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")"
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$target/aar" "$target/generated-sources/aapt"
mkdir -p "$target/aar" "$target/generated-sources/aapt" "$target/classes" "$target/test-classes/com/android/tools"

res_dirs=()
packages=()
for aar in "$target"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    unzip -q -o "$aar" -d "$dir"
    out=$target/test-classes
    [ -f "$target/aars/main/$name.aar" ] && out=$target/classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
    done
    [ "$out" = "$target/classes" ] || continue
    if [ -d "$dir/res" ]; then
        # aapt (v1) rejects <id name="x"/> and knows no attribute newer than framework-res (API 29).
        find "$dir/res" -name '*.xml' -exec sed -i \
            -e 's#<id name="\([^"]*\)"\s*/>#<item name="\1" type="id"/>#g' \
            -e '/<attr name="android:lStar"\s*\/>/d' \
            -e 's# android:lStar="[^"]*"##g' {} +
        res_dirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

# The manifest in resources.ap_ also declares ComponentActivity, as ui-test-manifest would merge in,
# so that compose tests can start it.
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>#' \
    src/main/AndroidManifest.xml > "$target/AndroidManifest.xml"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$target/AndroidManifest.xml" -S src/main/res "${res_dirs[@]}" -A src/main/assets \
    -I "$framework" -J "$target/generated-sources/aapt" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"

# The committed R.java stays: every id it shares with aapt's copy must agree, then aapt's copy goes.
generated=$target/generated-sources/aapt/com/example/lumenverbi/R.java
grep -o 'int [A-Za-z_]* = 0x[0-9a-f]*' src/main/java/com/example/lumenverbi/R.java | while read -r _ field _ id; do
    found=$(grep -o "int $field=0x[0-9a-f]*" "$generated" || true)
    if [ -n "$found" ] && [ "${found#*=}" != "$id" ]; then
        echo "R.$field is ${found#*=} in aapt's R, $id in the committed R.java" >&2
        exit 1
    fi
done
rm "$generated"

# androidx.core reads ColorStateListItem_android_lStar, dropped above: alias it to its own lStar.
find "$target/generated-sources/aapt" -name R.java -exec sed -i \
    's#^\(\s*public static final int ColorStateListItem_\)lStar = \([0-9]*\);#&\n\1android_lStar = \2;#' {} +

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$target/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.example.lumenverbi
EOF

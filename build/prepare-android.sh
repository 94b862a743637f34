#!/usr/bin/env bash
# Does for the Maven build what the Android Gradle plugin would: puts the classes of every AAR that
# maven-dependency-plugin copied on the class path (the output folder), links the app's res with
# the libraries' res through aapt into one resource table, keeps the R.java that aapt writes for the
# libraries and for af.talar.feature.notifications (the other af.talar R files are tracked), and
# tells Robolectric where the table and the manifest are.
set -euo pipefail
target=$1
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
classes=$target/classes
gen=$target/generated-sources/r
stamp=$target/android-prepared

if [ -f "$stamp" ] && [ -z "$(find "$root/src/main/res" "$root/src/main/AndroidManifest.xml" "$root/pom.xml" -newer "$stamp" -print -quit)" ]; then
  exit 0
fi

mkdir -p "$classes" "$target/test-classes/com/android/tools" "$target/test-manifest"
res_args=()
packages=()
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}/
  rm -rf "$dir"
  unzip -qo "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$dir" 2>/dev/null || true
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
  done
  if [ -d "${dir}res" ]; then
    # aapt (API 29's framework) stops on attributes that only -v30 and later folders use.
    find "${dir}res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
    # This aapt reads ids only in the older <item type="id"> form, and API 29 has no android:lStar.
    find "${dir}res" -name '*.xml' -path '*/values*' -exec sed -i \
      -e 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"/d' {} +
    res_args+=(-S "${dir}res")
  fi
  if [ -s "${dir}R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -n 1)")
  fi
done
packages+=(af.talar.feature.notifications)

# What the Android Gradle plugin's manifest merger adds for a Compose UI test: ui-test-manifest's
# activity, which createComposeRule starts. The table is linked with that manifest, since
# Robolectric (the only reader of the table here) reads the activities from it.
sed 's#</application>#    <activity android:name="androidx.activity.ComponentActivity" android:exported="true" />\n    </application>#' \
  "$root/src/main/AndroidManifest.xml" > "$target/test-manifest/AndroidManifest.xml"

rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$gen" -M "$target/test-manifest/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/talar.ap_"
# The tracked R files are what the app compiles against.
find "$gen/af/talar" -name R.java ! -path '*/feature/notifications/*' -delete
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/talar.ap_
android_merged_manifest=$target/test-manifest/AndroidManifest.xml
android_custom_package=af.talar.app
EOF
touch "$stamp"

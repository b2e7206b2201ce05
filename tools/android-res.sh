#!/bin/bash
# Android resources and AAR classes for a plain Maven + Robolectric build (no Gradle, no SDK).
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin:copy-dependencies has
# copied every AAR to target/aar-files/<scope>/<groupId>.<artifactId>.aar. It
#   0. unzips each AAR to target/aar/<groupId>.<artifactId>/ (test-scope ones to target/aar-test/)
#   1. rewrites the AARs' res/ (written for aapt2) into what Debian's aapt v1 accepts
#   2. runs aapt on the app's res + every AAR's res -> R.java for the app and for each library
#      package whose code uses an R (final ids) in target/generated-sources/r, and the resource
#      APK target/robolectric/resources.ap_ (with src/main/assets)
#   3. unzips the AARs' classes.jar (and libs/*.jar) into target/classes, the test-scope ones into
#      target/test-classes: that is how they get on the compile and test class paths
#   4. writes com/android/tools/test_config.properties, which Robolectric reads from the class path
# usage: android-res.sh <basedir> <builddir> <framework-res.apk>
set -euo pipefail
base=$1 target=$2 framework=$3
manifest=$base/src/main/AndroidManifest.xml
gen=$target/generated-sources/r
apk=$target/robolectric/resources.ap_

# 0. fresh copies of the AARs' contents
rm -rf "$target/aar" "$target/aar-test"
for scope in compile runtime test; do
  out=$target/aar; [ $scope = test ] && out=$target/aar-test
  for f in "$target/aar-files/$scope"/*.aar; do
    if [ -f "$f" ]; then mkdir -p "$out"; unzip -q -o "$f" -d "$out/$(basename "$f" .aar)"; fi
  done
done

# 1. aapt2 syntax -> aapt v1 syntax (any AAR built with AGP 3+)
for res in "$target"/aar/*/res; do
  find "$res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$res" ! -path '*/values*' -name '*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
  # Only needed by newer versions (none of these match appcompat 1.3.1 / core 1.6.0 / material 1.4.0):
  # API 30+ framework resources are unknown to the API-29 framework-res.apk: drop -v30..-v99 dirs
  # (material >= 1.5; Robolectric then uses the unqualified ones) and rename android:lStar
  # (core >= 1.7) to a local attr so that R.styleable.ColorStateListItem_android_lStar still exists.
  find "$res" -mindepth 1 -maxdepth 1 -type d -regex '.*-v[3-9][0-9]' -exec rm -rf {} +
  find "$res" -path '*/values*' -name '*.xml' -exec sed -i -e 's#<attr name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g' {} +
  # aapt2 <macro name="m">value</macro> (material >= 1.7): put the value in place of @macro/m
  if grep -rqs '<macro ' "$res"/values*/; then
    grep -rh '<macro ' "$res"/values*/ | sed -E 's#.*<macro name="([^"]*)">([^<]*)</macro>.*#s|@macro/\1([<"])|\2\\1|g#' > "$res/../macros.sed"
    for i in 1 2 3; do find "$res" -name '*.xml' -exec sed -i -E -f "$res/../macros.sed" {} +; done
    find "$res" -path '*/values*' -name '*.xml' -exec sed -i -e '/<macro name=/d' {} +
  fi
done

# 2. aapt: the app's res first (it wins), then every library's res
res_args=(-S "$base/src/main/res")
packages=()
for dir in "$target"/aar/*; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # an R class only for the libraries whose code uses one (their classes name <package>/R$...)
  if [ -f "$dir/classes.jar" ] && unzip -p "$dir/classes.jar" | grep -aF "${pkg//.//}/R\$" >/dev/null; then
    packages+=("$pkg")
  fi
done
(IFS=:; echo "${packages[*]}") > "$target/extra-packages.txt"
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
rm -rf "$gen"; mkdir -p "$gen" "$(dirname "$apk")"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$framework" "${res_args[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$apk"

# 3. library classes onto the class paths
mkdir -p "$target/classes" "$target/test-classes"
for jar in "$target"/aar/*/classes.jar "$target"/aar/*/libs/*.jar; do
  if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/classes"; fi
done
for jar in "$target"/aar-test/*/classes.jar "$target"/aar-test/*/libs/*.jar; do
  if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$target/test-classes"; fi
done

# 4. Robolectric's build-system API (org.robolectric.internal.DefaultManifestFactory, binary resources)
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$apk
EOF
echo "android-res: R for the app + ${#packages[@]} library packages, $apk"

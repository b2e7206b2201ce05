#!/bin/bash
# Quick compile check without Maven: aapt on the resources, then javac on src/main/java + stubs/java,
# into a temp dir. Needs one earlier `mvn generate-sources` (library AARs unzipped in target/aar) and
# target/cp.txt (mvn dependency:build-classpath -Dmdep.outputFile=target/cp.txt).
cd "$(dirname "$0")/.." || exit 2
tmp=$(mktemp -d); mkdir -p "$tmp/r"
res=(-S src/main/res)
for d in target/aar/*/res; do res+=(-S "$d"); done
jars=$(ls target/aar/*/classes.jar target/aar/*/libs/*.jar 2>/dev/null | tr '\n' ':')
echo "== aapt"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" -J "$tmp/r" --extra-packages "$(cat target/extra-packages.txt)" 2>&1 | head -60
echo "== javac"
javac -nowarn -Xmaxerrs 10000 -encoding UTF-8 -d "$tmp/classes" -cp "$jars$(cat target/cp.txt)" \
  $(find src/main/java stubs/java -name '*.java' 2>/dev/null) $(find "$tmp/r" -name '*.java' 2>/dev/null) 2>&1 | grep -v '^Note:'
rm -rf "$tmp"

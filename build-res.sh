#!/bin/bash
# Run by the pom (cwd = project root): unpacks the AARs of target/aar and target/aar-test, links the
# app's and libraries' resources with Debian's aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
FW=${1:-/usr/share/android-framework-res/framework-res.apk}
T=$PWD/target
GEN=$T/generated-sources/aapt
CFG=$T/generated-test-resources/com/android/tools
rm -rf "$T/aar-x" "$GEN" "$CFG"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$GEN" "$CFG"

x() { if command -v unzip > /dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi; }
unpack() { # $1 = .aar, $2 = classes dir; prints the unpacked dir
  local d=$T/aar-x/$(basename "$1" .aar)
  mkdir -p "$d" && x "$1" "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$2"; done
  echo "$d"
}
pkg() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1/AndroidManifest.xml" | head -1; }

RES=(-S "$PWD/src/main/res")
LIBS=()
for f in "$T"/aar/*.aar; do
  d=$(unpack "$f" "$T/classes")
  [ -s "$d/R.txt" ] && LIBS+=("$d")   # an R class only for libraries whose R.txt lists resources
  [ -n "$(find "$d/res" -type f 2>/dev/null | head -1)" ] || continue
  # Rewrite what Debian's aapt (v1, API 29) cannot read; aapt2 accepts all of these.
  rm -rf "$d"/res/*-v3[0-9]*          # API 30+ qualifiers: they name API 30+ framework resources
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +   # forward id references
  RES+=(-S "$d/res")
done
for f in "$T"/aar-test/*.aar; do
  [ -f "$f" ] && unpack "$f" "$T/test-classes" > /dev/null
done

aapt package -f -m --auto-add-overlay --no-crunch -M "$PWD/src/main/AndroidManifest.xml" "${RES[@]}" \
  -I "$FW" -J "$GEN" -F "$T/resources.ap_" --extra-packages "$(for d in "${LIBS[@]}"; do pkg "$d"; done | paste -sd:)"

cat > "$CFG/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.altalix.bisapp
EOF

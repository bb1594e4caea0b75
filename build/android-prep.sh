#!/usr/bin/env bash
# Run by maven-antrun-plugin in generate-sources.
#  1. unpack each AAR copied by maven-dependency-plugin into target/aars[-test]/<name>/
#  2. put its classes.jar (and libs/*.jar) into target/classes (main AARs) or target/test-classes (test-only AARs)
#  3. compile resources with Debian's aapt (aapt1): app res and the stand-ins' stubs/res first (win), then every AAR's res/ as an
#     overlay (--auto-add-overlay); R.java for the app package and, via --extra-packages, for every AAR
#     manifest package (AAR classes reference <libpkg>.R but ship no R class); write target/resources.ap_,
#     which Robolectric loads in binary resource mode (see src/test/resources/com/android/tools/test_config.properties)
set -euo pipefail
BASE="$1"; OUT="$2"; FRAMEWORK="$3"; JHOME="${4:-${JAVA_HOME:-}}"
JAR=jar; [ -n "$JHOME" ] && [ -x "$JHOME/bin/jar" ] && JAR="$JHOME/bin/jar"
command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install -y android-framework-res" >&2; exit 1; }

extract() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$JAR" xf "$1"); fi
}

unpack_set() { # kind classesdir
  local src="$OUT/aar-files/$1" dst="$OUT/aars-$1" cls="$2"
  rm -rf "$dst"; mkdir -p "$dst" "$cls"
  [ -d "$src" ] || return 0
  for a in "$src"/*.aar; do
    [ -e "$a" ] || continue
    local d="$dst/$(basename "$a" .aar)"
    extract "$(cd "$(dirname "$a")" && pwd)/$(basename "$a")" "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && extract "$j" "$cls"
    done
  done
  rm -f "$cls/META-INF/MANIFEST.MF"
}
unpack_set main "$OUT/classes"
unpack_set test "$OUT/test-classes"

GEN="$OUT/generated-sources/aapt"
APK="$OUT/resources.ap_"
rm -rf "$GEN"; mkdir -p "$GEN"
APP_PKG=$(tr '\n' ' ' < "$BASE/src/main/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
res_args=(); pkgs=()
for d in "$OUT"/aars-main/*/; do
  d="${d%/}"
  if [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
done
pkgs+=(com.pelveto.lib.base)  # the stand-ins in stubs/ read their widget attributes through this R
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
echo "aapt: ${#res_args[@]} res args; extra packages: $extra"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" -S "$BASE/stubs/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" -F "$APK" \
  --extra-packages "$extra"

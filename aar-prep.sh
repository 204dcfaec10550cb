#!/usr/bin/env bash
# Turn the .aar files Maven resolved into what kotlinc/javac and Robolectric need:
#   * every .aar unpacked to BUILD/aar/<name>/
#   * classes.jar (+ libs/*.jar) of each .aar extracted into BUILD/classes
#     (test-scope .aar into BUILD/test-classes) - i.e. on the compile & test classpath
#   * aapt (v1) compiles app res + every library's res into BUILD/app-resources.ap_
#     and writes R.java for the app package AND every library package (same ids)
# usage: aar-prep.sh MANIFEST RES_DIR FRAMEWORK_RES_APK BUILD_DIR
# reads BUILD/aars.txt and BUILD/aars-test.txt (':'-separated, written by
# dependency:build-classpath, in Maven's dependency order = overlay priority order).
set -euo pipefail
manifest=$1 res=$2 framework=$3 build=$4

fix_res() { # rewrite aapt2-only syntax that aapt v1 rejects
  [ -d "$1/res" ] || return 0
  find "$1/res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g'
  # aapt v1 allows no forward @id/x references: @+id/x names the same id
  find "$1/res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
}
unpack() { # unpack one .aar (only when new or changed), echo its directory
  local aar=$1 dir
  # <last group segment>_<artifact>-<version>, e.g. core_core-1.6.0 (file names alone can clash)
  dir="$build/aar/$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")_$(basename "${aar%.aar}")"
  if [ ! -f "$dir/.stamp" ] || [ "$aar" -nt "$dir/.stamp" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir" && fix_res "$dir" && touch "$dir/.stamp"
  fi
  echo "$dir"
}
extract_classes() { # dir dest
  local j
  for j in "$1"/classes.jar "$1"/libs/*.jar; do
    # keep META-INF: kotlinc needs the *.kotlin_module files to see top-level/extension functions
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}
read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep '\.aar$' || true; }

res_args=() pkgs=()
mkdir -p "$build/classes" "$build/test-classes"
for aar in $(read_list "$build/aars.txt"); do
  dir=$(unpack "$aar")
  extract_classes "$dir" "$build/classes"
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  # an R class for the library package, unless its R.txt says its R was empty
  if [ ! -f "$dir/R.txt" ] || [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    # packages whose R.java the project commits keep that one (and its ids)
    [ -n "$pkg" ] && [ ! -f "$(dirname "$manifest")/java/${pkg//.//}/R.java" ] && pkgs+=("$pkg")
  fi
done
for aar in $(read_list "$build/aars-test.txt"); do
  extract_classes "$(unpack "$aar")" "$build/test-classes"
done

# app res is written for aapt2; make a copy that aapt v1 accepts:
#  - no res/navigation type in aapt v1: compile graphs as res/xml and point @navigation/x at @xml/x
#  - aapt v1 allows no forward @id/x references: use @+id/x (same id) outside values/
rm -rf "$build/res-app" && cp -r "$res" "$build/res-app" && res="$build/res-app"
if [ -d "$res/navigation" ]; then
  mkdir -p "$res/xml" && mv "$res"/navigation/* "$res/xml/" && rmdir "$res/navigation"
fi
find "$res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -e 's#"@navigation/#"@xml/#g' -e 's#"@id/#"@+id/#g'
find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#@navigation/#@xml/#g'

extra=$(printf '%s\n' "${pkgs[@]}" | awk '!seen[$0]++' | paste -sd: -)
rm -rf "$build/generated-sources/r" && mkdir -p "$build/generated-sources/r"

aapt package -f -m --auto-add-overlay \
  -M "$manifest" -I "$framework" \
  -S "$res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$build/generated-sources/r" \
  -F "$build/app-resources.ap_"

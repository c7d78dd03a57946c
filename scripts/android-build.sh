#!/usr/bin/env bash
# The Android build steps Maven can't do (run by the pom in generate-sources): unpacks the AARs'
# classes onto the class paths and the apklib's sources, then aapt makes R and the resource apk
# that Robolectric reads. Needs Debian's aapt, android-framework-res and unzip.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target
mkdir -p "$out/classes" "$out/test-classes" "$out/aar" "$out/generated-sources/r"

# a folder name for an AAR from its path in the local repository: group and artifact
name_of() { local p=${1%/*/*}; echo "${p#*/repository/}" | tr / .; }

res_args=()
unpack() { # $1 aar file, $2 class folder
  local dir="$out/aar/$(name_of "$1")"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$2"; done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  return 0
}

compile_aars=$(tr ':' '\n' < "$out/aar-compile.txt")
for aar in $compile_aars; do unpack "$aar" "$out/classes"; done
for aar in $(tr ':' '\n' < "$out/aar-test.txt"); do
  grep -qxF "$aar" <<< "$compile_aars" || unpack "$aar" "$out/test-classes"
done

apklib=$(cat "$out/apklib.txt")
rm -rf "$out/apklib" && mkdir -p "$out/apklib" && unzip -qo "$apklib" -d "$out/apklib"

# R classes for each library package whose code reads its R
extra=$( { grep -rhoaE 'android/support/[a-z0-9/]+/R\$' "$out/classes" || true; } | sed 's/\/R\$$//' | tr / . | sort -u)
extra=$(echo com.viewpagerindicator $extra | tr ' ' ':')

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" -S "$out/apklib/res" \
  -A src/main/assets \
  --extra-packages "$extra" \
  -J "$out/generated-sources/r" \
  -F "$out/resources.ap_"

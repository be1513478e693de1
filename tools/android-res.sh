#!/bin/bash
# Builds Android resources with Debian's aapt (v1) and puts AAR classes on the class path.
# Called by Maven (maven-antrun-plugin <exec>, phase generate-sources). Inputs (made by maven-dependency-plugin):
#   target/aar/main/*.aar  (compile/runtime AARs)   target/aar/test/*.aar  (test-only AARs)
# Outputs:
#   target/aar/x/<name>/             unpacked AARs, res/ patched for aapt v1
#   target/generated-sources/r/      R.java for the app package, every library package, and a copy of the
#                                    app's R for each package of the app that uses a bare R (APP_R_PACKAGES)
#   target/<artifactId>.ap_          resource APK (resources.arsc + compiled res + manifest) for Robolectric
#   target/classes, target/test-classes  AAR classes.jar + libs/*.jar unpacked
set -euo pipefail
BASEDIR=${1:?basedir}; TARGET=${2:?target dir}; APK=${3:?resource apk path}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK not found: apt-get install android-framework-res" >&2; exit 1; }

X=$TARGET/aar/x
rm -rf "$X" "$TARGET/generated-sources/r"
mkdir -p "$X" "$TARGET/generated-sources/r" "$TARGET/classes" "$TARGET/test-classes"

RES=(); PKGS=(); RTXT=()
unpack() { # $1 = scope dir (main|test), $2 = class output dir
  shopt -s nullglob
  for aar in "$TARGET/aar/$1"/*.aar; do
    local name; name=$(basename "$aar" .aar)
    local d="$X/$name"
    mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
    for lib in "$d"/libs/*.jar; do unzip -q -o "$lib" -d "$2"; done
    if [ "$1" = main ]; then
      if [ -d "$d/res" ]; then
        # aapt v1 does not know some things aapt2-built AARs contain:
        #  <id name=x/> shorthand; format= on android: attrs inside declare-styleable; <dimen>30%</dimen>;
        #  forward @id/ refs in layouts
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
          -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
          -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
          -e 's#<dimen name="\([^"]*\)">\([-0-9.]*%p\{0,1\}\)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
        find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
        # framework-res.apk is API 29: resources for API 30+ (e.g. @android:color/system_* in values-v31) can't link
        find "$d/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
        RES+=(-S "$d/res")
      fi
      # every library with resource symbols gets its own R class (same ids as the app's R)
      if [ -s "$d/R.txt" ]; then
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
        RTXT+=("$d/R.txt")
      fi
    fi
  done
}
unpack main "$TARGET/classes"
unpack test "$TARGET/test-classes"
# keep META-INF/services etc., drop jar manifests/signatures copied from the AARs' classes.jar
rm -f "$TARGET"/classes/META-INF/{MANIFEST.MF,*.SF,*.RSA,*.DSA} "$TARGET"/test-classes/META-INF/{MANIFEST.MF,*.SF,*.RSA,*.DSA}

ASSETS=()
[ -d "$BASEDIR/src/main/assets" ] && ASSETS=(-A "$BASEDIR/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$TARGET/generated-sources/r" --output-text-symbols "$TARGET/aar" \
  -F "$APK"
for pkg in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  files=(); for i in "${!PKGS[@]}"; do [ "${PKGS[$i]}" = "$pkg" ] && files+=("${RTXT[$i]}"); done
  out="$TARGET/generated-sources/r/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  awk -v pkg="$pkg" -f "$BASEDIR/tools/r-from-txt.awk" "$TARGET/aar/R.txt" "${files[@]}" > "$out"
done
# the app's packages that were library modules use a bare R: each gets a copy of the app's R
APP_R=$TARGET/generated-sources/r/com/garriza/rebook/R.java
for pkg in ${APP_R_PACKAGES:-}; do
  out="$TARGET/generated-sources/r/${pkg//.//}/R.java"; mkdir -p "$(dirname "$out")"
  sed "s/^package com\.garriza\.rebook;/package $pkg;/" "$APP_R" > "$out"
done
echo "aapt: $(( ${#RES[@]} / 2 )) library res dirs, R classes for app + ${#PKGS[@]} library packages + app packages: ${APP_R_PACKAGES:-}"

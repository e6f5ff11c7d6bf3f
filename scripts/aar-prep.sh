#!/usr/bin/env bash
# Makes the AAR dependencies usable without the Android SDK or Gradle, and compiles the resources.
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin:build-classpath has
# written the lists of AAR files (so plain `mvn test` runs it). By hand: bash scripts/aar-prep.sh [PROJECT_DIR]
#
#   target/aar-main.path, target/aar-test.path   ':'-separated AAR files, in Maven's order
#   -> target/aar/{main,test}/NN-name/           each AAR unzipped
#   -> target/classes, target/test-classes       their classes.jar and libs/*.jar, unzipped
#   -> target/aar/res/NN-name/                   app res (00-app) and AAR res, rewritten for aapt v1
#                                                (scripts/fix-res.pl); aapt errors point at these copies
#   -> target/resources.ap_                      aapt: compiled resources + manifest + assets
#   -> target/generated-sources/aapt             aapt: R.java for the app and every library package
#   -> target/R.txt                              aapt: the app's symbols
#
# Needs: bash, unzip, perl (perl-base), aapt and android-framework-res (Debian packages).
set -euo pipefail

PROJECT=$(cd "${1:-.}" && pwd)
TARGET=${2:-$PROJECT/target}
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$PROJECT/src/main/AndroidManifest.xml
APP_RES=$PROJECT/src/main/res
APP_ASSETS=$PROJECT/src/main/assets
FIX_RES=$PROJECT/scripts/fix-res.pl
GEN=$TARGET/generated-sources/aapt
AAR=$TARGET/aar

die() { echo "aar-prep: $*" >&2; exit 1; }
command -v "$AAPT" >/dev/null || die "aapt not found (apt-get install aapt android-framework-res)"
[ -f "$FRAMEWORK_RES" ] || die "$FRAMEWORK_RES not found (apt-get install android-framework-res)"
command -v unzip >/dev/null || die "unzip not found (apt-get install unzip)"
[ -f "$MANIFEST" ] || die "$MANIFEST not found"
for f in "$TARGET/aar-main.path" "$TARGET/aar-test.path"; do
  [ -f "$f" ] || die "$f missing: run it through Maven (mvn generate-sources), whose build-classpath writes it"
done

# Nothing to do when no input changed since the last run (AAR lists, app res/assets/manifest, scripts).
stamp=$TARGET/aar-prep.stamp
fingerprint=$({ cat "$TARGET/aar-main.path" "$TARGET/aar-test.path"
                echo "${EXTRA_R_PACKAGES:-}"
                find "$MANIFEST" "$APP_RES" "$APP_ASSETS" "$PROJECT/scripts" -type f -printf '%p %s %T@\n' 2>/dev/null | sort || true
              } | md5sum | cut -d' ' -f1)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$fingerprint" ] && [ -f "$TARGET/resources.ap_" ] \
   && [ -d "$TARGET/classes/androidx" ]; then
  echo "aar-prep: up to date"
  exit 0
fi
rm -rf "$AAR" "$GEN" "$TARGET/resources.ap_" "$stamp"
mkdir -p "$AAR/res" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

# What framework-res.apk knows: its API level and its attribute names.
api=$("$AAPT" dump badging "$FRAMEWORK_RES" | sed -n "s/^package: .*versionCode='\([0-9]*\)'.*/\1/p")
[ -n "$api" ] || die "cannot read the API level of $FRAMEWORK_RES"
attrs=$AAR/framework-attrs.txt
"$AAPT" dump resources "$FRAMEWORK_RES" \
  | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' | sort -u > "$attrs"

# The app's own manifest and res go through the same rewriting (aapt2-era sources).
cp "$MANIFEST" "$AAR/AndroidManifest.xml"
perl "$FIX_RES" "$AAR/AndroidManifest.xml" "$api" "$attrs"
res_args=()      # -S: the app first (the first folder wins a clash), then the AARs in Maven's order
if [ -d "$APP_RES" ]; then
  cp -r "$APP_RES" "$AAR/res/00-app"
  perl "$FIX_RES" "$AAR/res/00-app" "$api" "$attrs"
  res_args+=(-S "$AAR/res/00-app")
fi
asset_args=(); [ -d "$APP_ASSETS" ] && asset_args+=(-A "$APP_ASSETS")
packages=()      # library R classes to generate: AARs whose R.txt is not empty

unpack() { # $1: list file, $2: scope (main|test), $3: where their classes go
  local list=$1 scope=$2 classes=$3 i=0 aar name dir jar
  local -a aars
  IFS=':' read -r -a aars <<< "$(tr -d '\n' < "$list")"
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i + 1))
    name=$(printf '%02d-%s' "$i" "$(basename "$aar" .aar)")
    dir=$AAR/$scope/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
    rm -f "$classes/META-INF/MANIFEST.MF"
    [ "$scope" = main ] || continue
    # The support library's classes serve ARouter only; its resources would clash with AndroidX's.
    case "$name" in *-support-*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      cp -r "$dir/res" "$AAR/res/$name"
      perl "$FIX_RES" "$AAR/res/$name" "$api" "$attrs"
      res_args+=(-S "$AAR/res/$name")
    fi
    if [ -d "$dir/assets" ] && [ -n "$(ls -A "$dir/assets")" ]; then
      asset_args+=(-A "$dir/assets")
    fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
}
unpack "$TARGET/aar-main.path" main "$TARGET/classes"
unpack "$TARGET/aar-test.path" test "$TARGET/test-classes"

# More R packages that code imports (e.g. an app with several R packages): EXTRA_R_PACKAGES=a.b:c.d
if [ -n "${EXTRA_R_PACKAGES:-}" ]; then
  IFS=':' read -r -a more <<< "$EXTRA_R_PACKAGES"
  packages+=("${more[@]}")
fi
extra=(); [ ${#packages[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")")

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$AAR/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" \
  "${asset_args[@]}" \
  -J "$GEN" "${extra[@]}" \
  --output-text-symbols "$TARGET" \
  -F "$TARGET/resources.ap_"
{ set +x; } 2>/dev/null
echo "$fingerprint" > "$stamp"
echo "aar-prep: $(ls "$AAR/main" | wc -l) AARs (+$(ls "$AAR/test" 2>/dev/null | wc -l) test-scoped), ${#packages[@]} library R classes, framework API $api"

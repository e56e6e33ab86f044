#!/usr/bin/env bash
# Unpacks the libraries' AARs (Maven puts no AAR on a class path): their classes go into
# target/classes, as an APK would carry them, and their res into one Debian aapt run with
# src/main/res, which makes the R classes and the resource table that Robolectric reads.
# Called by the pom at generate-sources.
set -euo pipefail
base="$1"; target="$2"; aars="$target/aar"
mkdir -p "$aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for f in "$target"/aar-files/*.aar; do
  d="$aars/$(basename "$f" .aar)"
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
    rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
  fi
done
# core 1.9.0 declares android:lStar (API 31), which this aapt (API 29 framework) does not know.
core="$aars/androidx.core.core"
sed -i '/<attr name="android:lStar"\/>/d' "$core/res/values/values.xml"
# Nor does it read the short <id name=".."/> form that lifecycle and savedstate use.
sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/' "$aars"/*/res/values/values.xml
dirs=(-S "$base/src/main/res"); pkgs=()
for d in "$aars"/*/; do
  # The old support library is there for its classes only; androidx's res already define its attrs.
  case "$d" in */com.android.support.*) continue;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && dirs+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay --non-constant-id -M "$base/src/main/AndroidManifest.xml" "${dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=dorlarix.hub.mobile.android
PROPS

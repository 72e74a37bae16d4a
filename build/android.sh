#!/usr/bin/env bash
# Unpacks each aar and puts its classes on the class path (target/classes) and runs Debian's aapt over
# the app's and the aars' resources and assets: R.java for the app and every library package, and the
# resource table (resources.ap_) that Robolectric reads.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
asset_args=()
packages="mobi.melsanex.android:mobi.melsanex.android.dialogs:mobi.melsanex.android.fragments"
for file in "$target"/aars/*.aar; do
  aar="$target/aars/$(basename "$file" .aar)/"
  [ "$aar" -nt "$file" ] || { rm -rf "$aar"; unzip -qo "$file" 'classes.jar' 'libs/*' 'res/*' 'assets/*' AndroidManifest.xml -d "$aar" || true; }
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qqo "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? = 11 ]; fi
  done
  [ -d "$aar/assets" ] && asset_args+=(-A "$aar/assets")
  [ -d "$aar/res" ] || continue
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
  packages="$packages:$package"
  # the AndroidX parts hold the support library's resources again: their R comes from those
  [[ $package == androidx.* ]] || res_args+=(-S "$aar/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets "${asset_args[@]}" --extra-packages "$packages" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

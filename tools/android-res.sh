#!/bin/sh
# Run by Maven (generate-sources) as: sh tools/android-res.sh <basedir> <build dir>
# Installs aapt if missing, unpacks AARs (classes -> target/classes), compiles app + AAR resources
# with aapt into target/resources.ap_ + R.java for every package, and writes Robolectric's test_config.properties.
set -eu
BASE=$1; T=$2
APP_PKG=com.bokecc.dwlivedemo
EXTRA_PKGS=com.bokecc.chatroom:com.bokecc.invitationcard
FW=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FW ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
fi
rm -rf "$T/aar" "$T/generated-sources/r"; mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
RES=""; PKGS=$EXTRA_PKGS
for f in "$T"/aar-files/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"; unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi; done
  if [ -d "$d/res" ]; then RES="$RES -S $d/res"  # aapt v1 lacks aapt2's <id name=".."/> shorthand:
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' {} +; fi
  PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
done
ASSETS=""; [ -d "$BASE/src/main/assets" ] && ASSETS="-A $BASE/src/main/assets"
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" $RES $ASSETS \
  -I $FW -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$PKGS"
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$BASE/src/main/AndroidManifest.xml" "$T/resources.ap_" "$APP_PKG" > "$T/test-classes/com/android/tools/test_config.properties"

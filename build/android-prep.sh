#!/bin/sh
# Called by Maven (generate-sources). $1 = project basedir, $2 = build dir (target).
# Unpacks AARs copied by maven-dependency-plugin, runs aapt (v1) -> R.java + resources apk,
# writes Robolectric's com/android/tools/test_config.properties.
set -e
B=$1; T=$2; FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
R=$T/generated-sources/r; TC=$T/test-classes/com/android/tools
rm -rf "$T/aar-x" "$R"; mkdir -p "$T/aar-x" "$R" "$T/classes" "$TC"
RES=""; PKGS=""
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for a in "$T"/aar/$scope/*.aar; do
    [ -f "$a" ] || continue
    d=$T/aar-x/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$out"; done
    [ $scope = main ] && [ -s "$d/R.txt" ] || continue
    if [ -d "$d/res" ]; then  # aapt v1 has no <id name=.../> shorthand (aapt2-era AARs use it)
      find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id \(name="[^"]*"\) */>|<item type="id" \1/>|g' {} +
      RES="$RES -S $d/res"
    fi
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"
  done
done
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" $RES \
  -I "$FW" -J "$R" --extra-packages "${PKGS#:}" -F "$T/resources.ap_"
cat > "$TC/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.zalvitia.hp.hospitalapp
P

#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources): puts each unpacked AAR's classes.jar on the class path,
# then has Debian's aapt write R for com.rentevel and every library package, and the resource
# package that Robolectric loads (target/test-classes/com/android/tools/test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
t=${1:-target}
mkdir -p $t/classes $t/aar-test-classes $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
packages=()
for file in $t/aar/*.aar; do
  aar=${file%.aar}
  if [ ! -d "$aar" ]; then
    unzip -qo "$file" classes.jar AndroidManifest.xml 'res/*' -d "$aar" || [ $? -eq 11 ]   # 11: an AAR with no res
    case "$aar" in
      *monitor-*|*espresso-*) dest=$t/aar-test-classes ;;   # Robolectric's own AARs: tests only
      *) dest=$t/classes ;;
    esac
    unzip -qo "$aar/classes.jar" -d "$dest" -x 'META-INF/*' || [ $? -eq 11 ]
  fi
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $t/resources.ap_)
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.rentevel
PROPS

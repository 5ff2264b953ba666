#!/bin/bash
# Unpacks the AndroidX AARs that Maven copied into target/aar: their classes go into
# target/classes, their resources are linked with the app's by aapt, which writes R.java and the
# resource table that Robolectric loads (named in com/android/tools/test_config.properties).
set -e
target=$1; cd "$target/aar"; res=; pkgs=; assets=
for a in *.aar; do
  n=${a%.aar}; rm -rf "$n"; unzip -q -o "$a" -d "$n"
  [ -f "$n/classes.jar" ] && unzip -q -o "$n/classes.jar" -d "$target/classes" -x 'META-INF/*'
  [ -d "$n/assets" ] && assets="$assets -A $target/aar/$n/assets"
  if [ -n "$(ls -A "$n/res" 2>/dev/null)" ]; then
    # aapt reads <item type="id"> but not the newer <id> tag
    sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$n/res/values/values.xml" 2>/dev/null || true
    res="$res -S $target/aar/$n/res"
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)"
  fi
done
cd "$target/.."
# the library packages of this project that read the same resources through an R of their own
for p in com.ml.inputmethod com.ml.view.controlview com.quariro.mobileviewlib com.quariro.mobile.appiron \
  com.quariro.mobile.mtranskey com.quariro.supportpen com.quariro.thumbnail com.quarira.transkey \
  com.selberia.paperless.ods com.selberia.paperless.supportpen com.selberia.paperless.thumbnail \
  com.WellaVik.mVaccine.b2b2c.activity com.samsung.android.sdk.pen.engine com.samsung.android.sdk.pen.settingui; do
  pkgs="$pkgs:$p"
done
[ -d src/main/assets ] && assets="-A src/main/assets$assets"
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res $assets \
  --extra-packages "${pkgs#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.lanvonor.ods\n' \
  "$target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$target/test-classes/com/android/tools/test_config.properties"
# R classes whose package is still on the left-out list are compiled here, so that code looking
# resources up by name (reflection on <package>.R) finds them.
javac -nowarn --release 11 -d "$target/classes" $(find "$target/generated-sources/r" -name R.java)

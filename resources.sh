#!/bin/bash
# Packages the app into target/app.apk at R.java's ids; $1: android-all's jar, $2: androidx.test:monitor's AAR.
set -e
mkdir -p target && cd target
rm -rf res && cp -r ../src/main/res res
cp res/mipmap/ic_launcher.xml res/mipmap/ic_launcher_round.xml
awk 'BEGIN { print "<resources>" }
  / class / { type = $5 }
  / int / { name = $4; if (type == "style") gsub("_", ".", name)
    printf "<public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", type, name, $6 }
  END { print "</resources>" }' ../src/main/java/at/ralnoto/accounting/R.java > res/values/public.xml
[ -f expo-vector-icons-14.1.0.tgz ] || npm pack -q @expo/vector-icons@14.1.0
fonts=package/build/vendor/react-native-vector-icons/Fonts
tar xzf expo-vector-icons-14.1.0.tgz $fonts
for font in $fonts/*; do
  name=$(basename $font)
  cp $font res/raw/apps_accounting_assets_node_modules_expo_node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_${name,,}
done
aapt2 compile --dir res -o res.zip
aapt2 link -o app.apk -I "$1" --manifest ../src/main/AndroidManifest.xml --min-sdk-version 26 res.zip
jar xf "$2" classes.jar

#!/bin/sh
set -e
cd target
rm -rf aar r classes assets && mkdir -p aar r classes assets
S= P= A=
for f in dependency/*.aar; do
  d=aar/${f#dependency/}
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d classes; done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  A="$A $p"
  [ ! -d "$d/res" ] || S="$S -S $d/res"
  [ ! -d "$d/assets" ] || cp -r "$d/assets/." assets/
  [ ! -s "$d/R.txt" ] || P="$P:$p"
done
rm -rf dependency
D=$(echo $A | tr ' ' '\n' | sort | uniq -d)
[ -z "$D" ] || { echo "AARs share a package: $D (see mvn dependency:tree)"; exit 1; }
sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' -e '\|@android:color/system_|d' aar/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk -A assets -J r -F resources.ap_ --extra-packages "${P#:}"
javac -nowarn -d classes $(find r -name R.java)

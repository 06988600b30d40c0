#!/bin/sh
# Run by exec-maven-plugin in generate-sources, from the project dir, after
# maven-dependency-plugin copied every AAR dependency to target/aar/.
# $1 = Maven's compile class path. Needs: unzip, aapt (Debian, aapt1), android-framework-res, gcc.
# Leaves: target/classes (AAR classes), target/generated-sources/r (R.java for app + every library),
#         target/app.ap_ (resource apk for Robolectric), target/native/lib<name>.so,
#         target/classpath-jars/ + target/classpath.txt (compile class path for other tools).
set -eu
T=target
rm -rf $T/aar-x $T/classpath-jars
mkdir -p $T/aar-x $T/classpath-jars $T/classes $T/generated-sources/r $T/native
RES="" PKGS=""
for aar in $T/aar/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar-x/$n
  unzip -qo "$aar" -d "$d"
  # AAR classes: into target/classes (Maven cannot add jars to the compile class path at build time)
  unzip -qo "$d/classes.jar" -d $T/classes
  cp "$d/classes.jar" "$T/classpath-jars/$n.jar"
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    # aapt2-isms that aapt1 rejects: <id name=".."/>, a format on an android: attr,
    # and layouts that use @id/x before the @+id/x that declares it
    find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i \
      -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="\(android:[^"]*\)"/<attr name="\1"/g' \
      -e 's/<attr name="\(android:[^"]*\)" format="[^"]*"/<attr name="\1"/g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    RES="$RES -S $d/res"
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
# jars from Maven's class path (skip target/classes), for other tools that javac against the same jars
echo "$1" | tr ':' '\n' | grep '\.jar$' | while read -r j; do ln -sf "$j" $T/classpath-jars/; done
ls -d "$PWD"/$T/classpath-jars/*.jar | paste -sd: > $T/classpath.txt

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res -A src/main/assets $RES --extra-packages "${PKGS#:}" \
  -J $T/generated-sources/r -F $T/app.ap_

gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
  -o $T/native/lib$NATIVE_LIB.so $NATIVE_SRC

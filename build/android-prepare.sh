#!/usr/bin/env bash
# Puts the AAR libraries' classes on the class path and links the resources with Debian's aapt:
# R.java for the app's packages and each library's package, and the resource APK Robolectric reads.
# Also links the compiled source folders under target/ksrc, where folder paths match packages as
# kotlinc needs to find Java classes.
# Arguments: the project folder, the build folder, the app's R packages (colon-separated), the
# compiled folders of src/main/java (space-separated).
set -euo pipefail
base=$1 out=$2 packages=$3 folders=$4
rm -rf "$out/ksrc"
for f in $folders; do
  mkdir -p "$out/ksrc/$(dirname "$f")"
  ln -s "$base/src/main/java/$f" "$out/ksrc/$f"
done
mkdir -p "$out/aars" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

# Unpacks each AAR of $1 into its own folder, and its jars into the class folder $2.
# Prints the folders of the unpacked AARs.
unpack() {
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    # Test AARs that the main code uses too are already in the main class folder.
    if [ "$2" = "$out/test-classes" ] && [ -e "$out/aar-files/main/$(basename "$f")" ]; then continue; fi
    d=$out/aars/$(basename "$f" .aar)
    mkdir -p "$d"
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
    echo "$d"
  done
}

# ARouter's compiler accepts fragment routes of android.support.v4.app.Fragment only; the app's
# fragments are androidx ones. As the Android build's jetifier does, its RouteProcessor (placed
# first on kapt's processor path) is pointed at androidx.fragment.app.Fragment.
perl -0777 -pi -e 's/\x00\x1fandroid\.support\.v4\.app\.Fragment/\x00\x1eandroidx.fragment.app.Fragment/g' \
  "$out/kapt-androidx/com/alibaba/android/arouter/compiler/processor/RouteProcessor.class"

res=()
for d in $(unpack "$out/aar-files/main" "$out/classes"); do
  packages=$packages:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  # The support library's resources clash with androidx.core's: only its classes are wanted.
  case $(basename "$d") in support-*) continue ;; esac
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
done
unpack "$out/aar-files/test" "$out/test-classes" > /dev/null

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res[@]}" \
  --extra-packages "$packages" \
  -J "$out/generated-sources/r" -F "$out/resources.ap_"

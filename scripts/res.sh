#!/usr/bin/env bash
# Resource step, run by Maven at generate-sources (after dependency:build-classpath wrote
# target/classpath.txt and dependency:unpack put aapt2 in target/aapt2):
#  - compiles src/main/res and the res/ of every AAR on the class path with aapt2,
#  - links them into target/res/resources.ap_ with the ids of the hand-written R.java (--stable-ids),
#  - generates the library R classes (androidx.*.R) into target/generated-sources/r,
#  - writes com/android/tools/test_config.properties, by which Robolectric finds apk and manifest.
set -euo pipefail
cd "$(dirname "$0")/.."
APP_PKG=$1; ANDROID_JAR=$2; B=${3:-target}  # package of the hand-written R.java; android-all jar; build directory
RJAVA=src/main/java/${APP_PKG//.//}/R.java
OUT=$B/res; GEN=$B/generated-sources/r; CFG=$B/generated-resources/robolectric
rm -rf "$OUT" "$GEN" "$CFG"; mkdir -p "$OUT/flat" "$OUT/aar" "$GEN" "$CFG/com/android/tools"
AAPT2=$B/aapt2/aapt2; chmod +x "$AAPT2"
if ! "$AAPT2" version >/dev/null 2>&1; then     # aapt2 is built for x86-64 only: emulate it elsewhere
  AAPT2="qemu-x86_64 -L /usr/x86_64-linux-gnu -E LD_LIBRARY_PATH=/usr/x86_64-linux-gnu/lib $AAPT2"
fi

# ids of the hand-written R.java ("class TYPE {" ... "int NAME = DECIMAL;") -> aapt2 --stable-ids
awk -v p="$APP_PKG" '/static final class/{t=$5} /public static int/{gsub(/[;=]/," "); printf "%s:%s/%s = 0x%08x\n", p, t, $4, $5}' \
  "$RJAVA" > "$OUT/ids.txt"

# AARs: every class-path jar that has an .aar beside it (scripts/aars.sh put it there);
# overlays are given lowest priority first: reversed class-path order, the app last
overlays=(); pkgs=()
for jar in $(tr ':' '\n' < $B/classpath.txt | tac); do
  aar=${jar%.jar}.aar; [ -f "$aar" ] || continue
  n=$(basename "${aar%.aar}"); d=$OUT/aar/$n; mkdir -p "$d"
  unzip -qo "$aar" AndroidManifest.xml 'res/*' -d "$d" 2>/dev/null || true
  [ -d "$d/res" ] || continue
  $AAPT2 compile --dir "$d/res" -o "$OUT/flat/$n.zip"
  overlays+=(-R "$OUT/flat/$n.zip")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
$AAPT2 compile --dir src/main/res -o "$OUT/flat/app.zip"

$AAPT2 link -o "$OUT/resources.ap_" -I "$ANDROID_JAR" --manifest src/main/AndroidManifest.xml -A src/main/assets \
  --stable-ids "$OUT/ids.txt" --auto-add-overlay "${overlays[@]}" -R "$OUT/flat/app.zip" \
  --java "$GEN" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# the app's own R is the hand-written one: check that aapt2 gave every one of its fields that id, then drop it
awk -v p="$APP_PKG" '/static final class/{t=$5} /static final int [a-zA-Z0-9_]+=0x/{split($5,a,"="); sub(/;/,"",a[2]); printf "%s:%s/%s = %s\n", p, t, a[1], a[2]}' \
  "$GEN/${APP_PKG//.//}/R.java" | sort > "$OUT/ids-linked.txt"
missing=$(sort "$OUT/ids.txt" | comm -23 - "$OUT/ids-linked.txt")
[ -z "$missing" ] || { echo "res.sh: these R.java ids are not in the linked resources (resource missing or renamed?):"; echo "$missing"; exit 1; }
rm -f "$GEN/${APP_PKG//.//}/R.java"

cat > "$CFG/com/android/tools/test_config.properties" <<EOP
android_resource_apk=$(cd "$OUT" && pwd)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
EOP

#!/bin/bash
# Unpacks the AAR dependencies and compiles the app's and the AARs' resources with Debian's aapt:
# AAR classes go to classes/, R.java for the app, core and every library to generated-sources/r,
# resources.ap_ and the Robolectric test config beside them.
set -e
B="$1"; ROOT="$(cd "$(dirname "$0")/.." && pwd)"
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$B/classes" "$B/aar-x" "$B/generated-sources/r" "$B/test-config/com/android/tools"
RES_ARGS=(); PKGS=com.brarimex.cargo.core
for aar in "$B"/aars/*.aar; do
  n=$(basename "$aar" .aar); d="$B/aar-x/$n"
  if [ ! -f "$d/.unpacked" ] || [ "$aar" -nt "$d/.unpacked" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$B/classes" -x "META-INF/MANIFEST.MF" 2>/dev/null || true
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$B/classes" -x "META-INF/MANIFEST.MF" 2>/dev/null || true; done
    if [ -d "$d/res" ]; then
      for f in "$d"/res/values*/*.xml; do
        [ -f "$f" ] || continue
        python3 - "$f" <<'PY'
import sys, xml.etree.ElementTree as ET
ET.register_namespace("xliff", "urn:oasis:names:tc:xliff:document:1.2")
ET.register_namespace("tools", "http://schemas.android.com/tools")
p = sys.argv[1]; t = ET.parse(p); root = t.getroot()
for e in root.iter():
    if e.tag == "id":
        e.tag = "item"; e.set("type", "id")
    if e.tag == "attr" and e.get("name", "").startswith("android:"):
        e.attrib.pop("format", None)
for ds in root.iter("declare-styleable"):
    seen = set()
    for a in list(ds):
        if a.tag == "attr":
            if a.get("name") in seen: ds.remove(a)
            seen.add(a.get("name"))
t.write(p, encoding="utf-8", xml_declaration=True)
PY
      done
    fi
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES_ARGS+=(-S "$d/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS:$pkg"
  fi
done
ASSETS=(); [ -d "$ROOT/src/main/assets" ] && ASSETS=(-A "$ROOT/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$ROOT/src/main/AndroidManifest.xml" \
  -S "$ROOT/src/main/res" "${RES_ARGS[@]}" "${ASSETS[@]}" -I "$FW" -J "$B/generated-sources/r" \
  -F "$B/resources.ap_" --extra-packages "$PKGS"
# aapt v1 knows no res/navigation: graphs live in res/xml and R.navigation names the same ids.
python3 - "$B/generated-sources/r/com/brarimex/cargo/truck/R.java" <<'PY'
import re, sys
p = sys.argv[1]; s = open(p, encoding="utf-8").read()
m = re.search(r"public static final class xml \{(.*?)\n    \}", s, re.S)
if m and "class navigation" not in s:
    ids = "".join(l + "\n" for l in m.group(1).splitlines() if "int nav_" in l)
    s = s.replace(m.group(0), m.group(0) + "\n    public static final class navigation {\n" + ids + "    }", 1)
    open(p, "w", encoding="utf-8").write(s)
PY
{
  echo "android_resource_apk=$B/resources.ap_"
  echo "android_merged_manifest=$ROOT/src/main/AndroidManifest.xml"
  echo "android_custom_package=com.brarimex.cargo.truck"
  if [ -d "$ROOT/src/main/assets" ]; then echo "android_merged_assets=$ROOT/src/main/assets"; fi
} > "$B/test-config/com/android/tools/test_config.properties"

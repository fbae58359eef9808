#!/bin/bash
# Run by Maven (generate-sources) from the project dir: scripts/aapt.sh <build dir>
# Unpacks the AARs that Maven copied to <build dir>/aars, puts their classes into <build dir>/classes,
# and runs aapt once: com.renrato.gosell.R + every library's R, and <build dir>/resources.ap_ for Robolectric.
set -euo pipefail
B=$1
mkdir -p "$B/classes" "$B/generated-sources/r" "$B/aar"
res=(-S src/main/res)
pkgs=()
for aar in "$B"/aars/*.aar; do
  d="$B/aar/$(basename "$aar" .aar)"
  if [ ! -d "$d" ]; then
    unzip -qo "$aar" -d "$d"
    # Debian's aapt rejects <id name="x"/> in values; same meaning as <item type="id" name="x"/>
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' \
        -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  fi
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$B/classes"; fi
  done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then res+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ "$p" != com.google.android.play.core.client ]; then pkgs+=("$p"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$B/generated-sources/r" \
  ${extra:+--extra-packages "$extra"} -F "$B/resources.ap_"

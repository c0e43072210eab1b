#!/usr/bin/env bash
# Compiles src/main/res and the AndroidX AARs' resources with Debian's aapt into target/pdv.apk (what Robolectric
# reads), writes the libraries' R classes and unpacks the AARs' classes into target/classes.
# The app's resource ids are pinned to the committed R.java through a public.xml made here.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$T/pinned" "$T/generated-sources/r"
mkdir -p "$T/aar-res" "$T/pinned/values" "$T/generated-sources/r" "$T/classes"

# AARs: classes into target/classes, res fixed for aapt1, packages for their R classes
pkgs=()
resdirs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d="$T/aar-res/$name"
  mkdir -p "$d"
  unzip -qo "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$d" 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ]; then
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find "$d/res" -name '*.xml' -not -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
    resdirs+=(-S "$d/res")
  fi
done

# public.xml and ids.xml from R.java, for the resources that src/main/res defines
RES=src/main/res
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  type=""
  while IFS= read -r line; do
    if [[ $line =~ class\ ([a-z]+)\ \{ ]]; then type=${BASH_REMATCH[1]}; continue; fi
    [[ $line =~ int\ ([A-Za-z0-9_]+)\ =\ ([0-9]+)\; ]] || continue
    n=${BASH_REMATCH[1]}; id=$(printf '0x%08x' "${BASH_REMATCH[2]}"); res=""
    case $type in
      id) grep -rqs "@+id/$n\"" "$RES" && res=$n ;;
      style) res=$(grep -rhos "<style name=\"[^\"]*\"" "$RES"/values* | sed 's/.*name="//;s/"//' \
                     | awk -v n="$n" '{ m = $0; gsub(/\./, "_", m); if (m == n) { print; exit } }') ;;
      string|color|dimen) grep -rqs "<$type name=\"$n\"" "$RES"/values* && res=$n ;;
      *) ls "$RES"/"$type"*/"$n".* >/dev/null 2>&1 && res=$n ;;
    esac
    [ -n "$res" ] && echo "  <public type=\"$type\" name=\"$res\" id=\"$id\"/>"
    [ "$type" = id ] && [ -n "$res" ] && echo "  <item type=\"id\" name=\"$res\"/>"
  done < src/main/java/com/ralnoRa/pdv/R.java
  echo '</resources>'
} > "$T/pinned/values/public.xml"

aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FW" \
  -S "$RES" -S "$T/pinned" "${resdirs[@]}" -F "$T/pdv.apk" -J "$T/aar-res" --custom-package lib --non-constant-id
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u | grep -v '^$'); do
  mkdir -p "$T/generated-sources/r/${p//.//}"
  sed "s/^package lib;/package $p;/" "$T/aar-res/R.java" > "$T/generated-sources/r/${p//.//}/R.java"
done

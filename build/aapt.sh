#!/usr/bin/env bash
# Run by Maven in target/: unpacks each AAR that copy-dependencies left in aars/ (the app's) and
# test-aars/ (the tests' own, beside the app's), puts their classes on the class paths (classes/,
# test-classes/), and has Debian's aapt make R and resources.ap_ from the app's res and assets and
# the app's AARs' res. Arguments: framework-res.apk, the folder for R.
set -e
framework=$1 rdir=$2 app=$(dirname "$0")/../src/main
res= pkgs=
unpack() {
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    [ "$1" = aars ] || [ ! -f "aars/${a##*/}" ] || continue
    d=${a%.aar}
    rm -rf "$d"; mkdir -p "$d" "$2"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$2"; fi
    done
    if [ "$1" = aars ] && [ -d "$d/res" ]; then
      # aapt v1 rejects <id name="..."/> in values.
      sed -i 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' "$d"/res/values/values.xml 2>/dev/null || true
      res="$res -S $d/res"
      pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
    fi
  done
}
unpack aars classes
unpack test-aars test-classes
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -I "$framework" -M "$app/AndroidManifest.xml" -A "$app/assets" \
  -S "$app/res" $res --extra-packages "${pkgs#:}" -J "$rdir" -F resources.ap_

#!/usr/bin/env bash
# Maven's generate-sources step: unpacks the AARs that maven-dependency-plugin copied, puts their
# classes into target/classes, and has Debian's aapt make R for the app and every AAR with res/.
# The support library's AARs are packed with the app into target/resources.ap_, which Robolectric
# reads. PictureSelector and the AndroidX AARs it brings define the same attributes in other
# formats, so aapt makes their R classes in a second run of their own.
set -euo pipefail
top=$(cd "$(dirname "$0")" && pwd)
target=${1:-$top/target}
aars=$target/aars
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r"

app_res=(); app_pkgs=(); x_res=(); x_pkgs=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        # aapt 10 knows <item type="id"> but not the newer <id> tag
        find "$dir" -path '*/res/values*' -name '*.xml' -exec sed -i 's|<id name=\("[^"]*"\) */>|<item type="id" name=\1/>|g' {} +
        touch "$dir"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes" || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        case "$(basename "$dir")" in
            androidx.*|io.github.lucksiege.*) x_res+=(-S "$dir/res"); x_pkgs+=("$pkg") ;;
            *) app_res+=(-S "$dir/res"); app_pkgs+=("$pkg") ;;
        esac
    fi
done

join() { local IFS=:; echo "$*"; }
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$top/src/main/AndroidManifest.xml" \
    -S "$top/src/main/res" "${app_res[@]}" \
    --extra-packages "$(join "${app_pkgs[@]}")" \
    -I "$framework" \
    -F "$target/resources.ap_"

if [ ${#x_res[@]} -gt 0 ]; then
    mkdir -p "$target/aars/x"; printf '<manifest package="%s"/>\n' "${x_pkgs[0]}" > "$target/aars/x/AndroidManifest.xml"
    aapt package -f -m --auto-add-overlay \
        -J "$target/generated-sources/r" \
        -M "$target/aars/x/AndroidManifest.xml" \
        "${x_res[@]}" \
        --extra-packages "$(join "${x_pkgs[@]:1}")" \
        -I "$framework"
fi

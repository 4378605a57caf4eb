#!/usr/bin/env bash
# Quick compile check outside Maven's exclusion list, for work in progress:
#   build/check.sh OUT_DIR SOURCE_DIR...   e.g. build/check.sh /tmp/chk src/main/java/com/dorrafen
# Compiles the given folders (plus everything already in the build's classes) into OUT_DIR/classes.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
out=$(mkdir -p "$1" && cd "$1" && pwd); shift
cd "$base"
if [ ! -f "$out/classpath.txt" ] || [ ! -d "$out/build/aar-deps" ]; then
    mvn -q -Dbuild.dir="$out/build" initialize dependency:build-classpath -Dmdep.outputFile="$out/classpath.txt"
fi
bash build/aapt.sh "$base" "$out/build" /usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes"
find "$@" "$base/stubs" "$out/build/generated-sources/r" -name '*.java' ! -name '*.[0-9].java' 2>/dev/null > "$out/sources.txt"
javac -nowarn -encoding UTF-8 -Xmaxerrs 100000 -d "$out/classes" \
    -cp "$out/build/classes:$(cat "$out/classpath.txt")" -sourcepath "$base/src/main/java" -implicit:none @"$out/sources.txt"

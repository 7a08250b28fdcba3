#!/usr/bin/env bash
# Compiles the given source files alone, against the build's class path, into a scratch folder.
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
out=$(mktemp -d)
javac -nowarn -encoding UTF-8 --release 8 -proc:none -implicit:none -d "$out" \
  -cp "$(cat target/cp.txt):target/classes" \
  -sourcepath src/main/java:stubs:target/generated-sources/r "$@" 2>&1 | grep -v '^Note:' | head -80
rm -rf "$out"

#!/bin/bash
# Builds each C stand-in here (a native library that a first-commit class loads) into
# target/native/lib<name>.so, which the tests and the start find on java.library.path.
set -e
out=$1/native; jdk=$2; mkdir -p "$out"
for c in "$(dirname "$0")"/*.c; do
  [ -e "$c" ] || continue
  n=$(basename "${c%.c}")
  gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$n.so" "$c"
done

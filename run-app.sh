#!/usr/bin/env bash
# Starts the app: the stand-in house server and Main under Robolectric. Prints the texts the home
# screen shows and writes a picture of it to target/home.png.
set -u
cd "$(dirname "$0")"
./run-tests.sh -q -Dtest=HomeScreen -Dsurefire.failIfNoSpecifiedTests=false || exit $?
grep -v '^\[Robolectric\]' target/surefire-reports/com.nortarix.android.app.HomeScreen-output.txt

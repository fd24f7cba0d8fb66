#!/usr/bin/env bash
# Builds the app and runs its Robolectric tests against the stand-in house server (stubs/server),
# which this script starts on 127.0.0.1:80 before the tests and stops after them.
# Extra arguments go to Maven, e.g. ./run-tests.sh -Dtest=MainTest
set -u
cd "$(dirname "$0")"
mkdir -p target
python3 stubs/server/server.py > target/house-server.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null; wait $server 2>/dev/null' EXIT
python3 - <<'PY' || { cat target/house-server.log; exit 1; }
import time, urllib.request
for _ in range(100):
    try:
        urllib.request.urlopen('http://127.0.0.1/app/area/tree', timeout=1); raise SystemExit(0)
    except OSError:
        time.sleep(0.1)
raise SystemExit('the house server did not start')
PY
mvn -B test "$@"

#!/usr/bin/env bash
# Starts the world-record server stand-in (stubs/RecordServer.java, on the port that the app's
# str_url_hkms_best_count_* strings name), then the app under Robolectric from its manifest's
# launcher intent; saves a screenshot of the first screen under target/ and stops the server.
set -euo pipefail
cd "$(dirname "$0")"
port=$(sed -n 's/.*name="str_url_hkms_best_count_get">http:\/\/127\.0\.0\.1:\([0-9]*\)\/.*/\1/p' src/main/res/values/strings.xml)
java stubs/RecordServer.java "$port" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do
  (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null && break
  sleep 0.2
done
mvn -q -B -ntp test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false

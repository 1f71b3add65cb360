#!/usr/bin/env bash
# Starts the app under Robolectric from its manifest's launcher intent and saves a screenshot of
# the first screen under target/.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B -ntp test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false

#!/bin/bash
# Starts the app: builds it, then runs its launcher activity under Robolectric (AppRunner), which starts the
# stub server (stubs/server) on a free port of 127.0.0.1 and plays the steps, one a line, from the file given
# (or from stdin), printing the screen after each step.
# usage: ./start.sh [steps-file]        e.g. ./start.sh examples/first-run.steps
set -euo pipefail
cd "$(dirname "$0")"
STEPS=${1:--}
if [ "$STEPS" = - ]; then STEPS=$(mktemp); cat > "$STEPS"; fi
# Robolectric's native graphics (real pictures for the shot step) ships for Linux on x86_64 only
GRAPHICS=; [ "$(uname -s)-$(uname -m)" = Linux-x86_64 ] && GRAPHICS=-Drobolectric.graphicsMode=NATIVE
exec mvn -q test $GRAPHICS -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false -Dapp.steps="$(realpath "$STEPS")" ${MVN_ARGS:-}

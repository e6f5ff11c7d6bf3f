#!/usr/bin/env bash
# The start command: builds, then runs the app under Robolectric against the stand-in backend.
# Usage: scripts/start.sh [ACTIONS_FILE|-] [SCREENS_DIR]   (actions from standard input by default)
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -ntp test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.excludeArtifactIds=support-v4 -Dmdep.outputFile=target/host.classpath >&2 </dev/null
exec java ${JAVA_OPTS:-} -Drobolectric.usePreinstrumentedJars=false -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote --add-opens java.base/java.io=ALL-UNNAMED -cp "target/test-classes:target/classes:$(cat target/host.classpath)" host.StartApp "${1:--}" "${2:-screens}"

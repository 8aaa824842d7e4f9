#!/usr/bin/env bash
# The start (README): builds, then boots the app under Robolectric and takes the game's Lua calls
# from standard input. Options: see README.
set -e
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Djava.library.path=target/native \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" start.Start "$@"

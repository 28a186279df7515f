#!/bin/sh
# Debug installer: starts the installer of the media file from this directory, which holds the
# installer's files and i4jruntime.jar, with the output on this console. Arguments are passed on.

cd "$(dirname "$0")"
java=java
if [ -n "$JAVA_HOME" ]; then
  java="$JAVA_HOME/bin/java"
fi
exec "$java" @VM_PARAMETERS@ -classpath "i4jruntime.jar:user.jar:user/*" com.install4j.runtime.installer.Installer @ARGUMENTS@ "$@"

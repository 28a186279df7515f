@echo off
rem Debug uninstaller: starts the uninstaller of the media file from this directory, which holds the
rem uninstaller's files and i4jruntime.jar, with the output on this console. Arguments are passed on.

cd /d "%~dp0"
java @VM_PARAMETERS@ -classpath "i4jruntime.jar;user.jar;user\*" com.install4j.runtime.installer.Uninstaller @ARGUMENTS@ %*

package com.install4j.runtime.installer;

/**
 * Stand-in for the uninstaller runtime that runs the screens and actions of an uninstaller on an end
 * user's machine. That runtime is not rebuilt; the compiler only refers to this class by name (it is
 * kept when the runtime jar is pruned).
 */
public class Uninstaller {
}

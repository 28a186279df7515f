package com.install4j.runtime.launcher;

/**
 * Stand-in for the runtime that finishes an installation from an archive on its first start. That runtime is not rebuilt; the compiler only refers to this class by name (it
 * is kept when the runtime jar is pruned).
 */
public class FirstRun {
}

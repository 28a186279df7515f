package com.install4j.runtime.installer;

/**
 * Stand-in for the uninstaller runtime that runs the screens and actions of an uninstaller on an end
 * user's machine. That runtime is not rebuilt; the compiler only refers to this class by name (it is
 * kept when the runtime jar is pruned), and the generated scripts start its main, which says so.
 */
public class Uninstaller {

    public static void main(String[] args) {
        System.err.println("The uninstaller runtime is not part of this build.");
        System.exit(1);
    }
}

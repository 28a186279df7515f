package com.install4j.runtime.installer;

/**
 * Stand-in for the installer runtime that runs the screens and actions of an installer on an end
 * user's machine. That runtime is not rebuilt; the compiler only refers to this class by name (it is
 * kept when the runtime jar is pruned), and the generated scripts start its main, which says so.
 */
public class Installer {

    public static void main(String[] args) {
        System.err.println("The installer runtime is not part of this build.");
        System.exit(1);
    }
}

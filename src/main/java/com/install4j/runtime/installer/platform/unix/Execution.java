package com.install4j.runtime.installer.platform.unix;

import java.io.File;
import java.io.IOException;

/**
 * Runs external commands on Unix.
 */
public class Execution {

    /**
     * Runs the command in the working directory (null for the current one) and waits for it. The
     * command's output is discarded. Returns the exit code.
     */
    public static int executeAndWait(String[] command, File workingDirectory) throws IOException {
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        processBuilder.directory(workingDirectory);
        processBuilder.redirectErrorStream(true);
        processBuilder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
        Process process = processBuilder.start();
        try {
            return process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while waiting for " + command[0]);
        }
    }
}

package com.common.util.lang;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Drains the output streams of a started process, so that it cannot block on a full pipe.
 */
public class ProcessWatcher {

    private ProcessWatcher() {
    }

    /**
     * Discards the process output in background threads and returns at once.
     */
    public static void watch(Process process) {
        startPump(process.getInputStream(), null);
        startPump(process.getErrorStream(), null);
    }

    /**
     * Collects stdout and stderr of the process into output and returns when both streams are
     * closed, that is when the process has ended.
     */
    public static void watch(Process process, StringBuffer output) {
        Thread errorPump = startPump(process.getErrorStream(), output);
        pump(process.getInputStream(), output);
        try {
            errorPump.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Thread startPump(final InputStream in, final StringBuffer output) {
        Thread thread = new Thread("process output") {
            public void run() {
                pump(in, output);
            }
        };
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void pump(InputStream in, StringBuffer output) {
        try {
            Reader reader = new InputStreamReader(in);
            char[] buffer = new char[4096];
            int count;
            while ((count = reader.read(buffer)) != -1) {
                if (output != null) {
                    output.append(buffer, 0, count);
                }
            }
            reader.close();
        } catch (IOException e) {
            // the process went away; nothing more to read
        }
    }
}

package com.shared.core.licensing;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the tasks that must be done before the application exits, such as giving back a license
 * of a license server.
 */
public class ShutdownHelper {
    private static final List<Runnable> tasks = new ArrayList<Runnable>();

    private ShutdownHelper() {
    }

    /**
     * Adds a task that shutdown runs.
     */
    public static synchronized void add(Runnable task) {
        tasks.add(task);
    }

    /**
     * Runs the added tasks once, in the order they were added.
     */
    public static void shutdown() {
        List<Runnable> toRun;
        synchronized (ShutdownHelper.class) {
            toRun = new ArrayList<Runnable>(tasks);
            tasks.clear();
        }
        for (Runnable task : toRun) {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Holds the sleep duration as a mutable bean property, starting at 1000 milliseconds.
 */
package com.install4j.runtime.beans.actions.control;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Sleeps for a number of milliseconds.
 */
public class SleepAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * The setter accepts any int, including zero or negative values; nothing here checks the
     * range.
     */
    private int sleepTimeMs = 1000;

    public int getSleepTimeMs() {
        return sleepTimeMs;
    }

    public void setSleepTimeMs(int sleepTimeMs) {
        this.sleepTimeMs = sleepTimeMs;
    }
}

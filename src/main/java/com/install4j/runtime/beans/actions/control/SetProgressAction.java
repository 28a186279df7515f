/*
 * Holds how the progress bar is changed and the numbers that go with it. The defaults are
 * SET_PERCENT with value 0 and a timer period and timer maximum of 100 each. None of the setters
 * checks its range.
 */
package com.install4j.runtime.beans.actions.control;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Changes the progress bar of the current screen.
 */
public class SetProgressAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * Selects which of the int values below applies.
     */
    private ProgressChangeType progressChangeType = ProgressChangeType.SET_PERCENT;
    private int percentValue = 0;
    private int timerPeriod = 100;
    private int timerMaxPercentValue = 100;

    public ProgressChangeType getProgressChangeType() {
        return progressChangeType;
    }

    public void setProgressChangeType(ProgressChangeType progressChangeType) {
        this.progressChangeType = progressChangeType;
    }

    public int getPercentValue() {
        return percentValue;
    }

    public void setPercentValue(int percentValue) {
        this.percentValue = percentValue;
    }

    public int getTimerPeriod() {
        return timerPeriod;
    }

    public void setTimerPeriod(int timerPeriod) {
        this.timerPeriod = timerPeriod;
    }

    public int getTimerMaxPercentValue() {
        return timerMaxPercentValue;
    }

    public void setTimerMaxPercentValue(int timerMaxPercentValue) {
        this.timerMaxPercentValue = timerMaxPercentValue;
    }
}

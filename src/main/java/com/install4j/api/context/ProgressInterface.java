package com.install4j.api.context;

/**
 * Progress display of the installer: status line, detail line and percentage.
 */
public interface ProgressInterface {

    void setStatusMessage(String message);

    void setDetailMessage(String message);

    void setPercentCompleted(int percent);

    void setIndeterminateProgress(boolean indeterminate);

    boolean isCancelled();
}

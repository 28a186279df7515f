package com.shared.core.ui;

import com.shared.core.swing.FrameWindow;

/**
 * The owner of the main windows of an application.
 */
public interface FrameListener {

    /**
     * The main window that was active last, or null if there is none.
     */
    FrameWindow getActiveFrame();

    /**
     * Closes all main windows, which ends the application.
     */
    void closeAllFrames();
}

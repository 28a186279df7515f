/*
 * Browser action whose target is the application's screencasts URL constant, handed to the
 * BrowserAction base; the constructor only adds label, tooltip and small and large icons.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BrowserAction;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;

import javax.swing.Action;
import javax.swing.Icon;

/**
 An action that opens a web site
*/

public class ScreencastsAction extends BrowserAction {
    /**
     * Loaded once at class initialization and shared by every instance.
     */
    private final static Icon screencastsIcon = Install4JUiSetup.getIcon("screencasts_16.png");
    private final static Icon screencastsLargeIcon = Install4JUiSetup.getIcon("screencasts_24.png");

    public ScreencastsAction() {
        super(Install4JApplication.SCREENCASTS_URL);
        putValue(Action.NAME, "Screencasts for install4j");
        putValue(Action.SMALL_ICON, screencastsIcon);
        putValue("largeIcon", screencastsLargeIcon);
        putValue(Action.SHORT_DESCRIPTION, "Opens a web browser with screencasts for install4j from our blog");
    }
}

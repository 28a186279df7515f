/*
 * Starts the separate updater program through the application singleton and reports problems in a
 * dialog over the project window. A false return from launchApplication is treated as another
 * update checker already running, and an IOException is shown as a generic launch error.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;

public class CheckForUpdateAction2 extends BaseAction {
    private static final Icon updateIcon = Install4JUiSetup.getIcon("updater_16.png");
    private ProjectFrame mainWindow;

    public CheckForUpdateAction2(ProjectFrame mainFrame) {
        mainWindow = mainFrame;
        putValue(Action.NAME, "Check For Update");
        putValue(Action.SMALL_ICON, updateIcon);
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // The extra argument sets a system property flag for the launched program; a false
            // return means nothing new was started, so the user is pointed to the existing updater
            // window.
            if (!Install4JApplication.getInstance().launchApplication("5087", new String[]{"-Dinstall4j.launchedFromApplication=true"})) {
                Install4JUiSetup.showMessage(mainWindow, "Another update checker is currently running. Please switch to the updater window.\n\nIf you cannot find an updater window, please wait a few seconds and try again.", JOptionPane.ERROR_MESSAGE);
            }
        } catch (IOException e1) {
            Install4JUiSetup.showMessage(mainWindow, "There was an error launching the updater.", JOptionPane.ERROR_MESSAGE);
        }
    }
}

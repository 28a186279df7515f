/*
 * Menu action that opens the about dialog over the project window: the constructor fixes its
 * label, tooltip and icon, and each activation builds a new AboutDialog owned by that window and
 * shows it.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.AboutDialog;
import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 Action that displays an about dialog.
*/
public class AboutAction extends BaseAction {
    private static final Icon aboutIcon = Install4JUiSetup.placeholderIcon;

    private ProjectFrame mainWindow;

    public AboutAction(ProjectFrame mainWindow) {
        this.mainWindow = mainWindow;
        putValue(Action.NAME, "About install4j");
        putValue(Action.SMALL_ICON, aboutIcon);
        putValue(Action.SHORT_DESCRIPTION, "Displays information about install4j");
    }

    /**
     * A fresh dialog is created per activation, so no dialog state carries over between openings.
     */
    public void actionPerformed(ActionEvent e) {
        AboutDialog aboutDialog = new AboutDialog(mainWindow);
        aboutDialog.setVisible(true);
    }
}

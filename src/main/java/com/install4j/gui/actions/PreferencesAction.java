/*
 * Menu action labeled for preferences, with a placeholder icon; the constructor sets label, icon
 * and tooltip and keeps the project window, and each activation calls that window's
 * showHelpDialog.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

public class PreferencesAction extends BaseAction {
    private static final Icon preferencesIcon = Install4JUiSetup.placeholderIcon;
    /**
     * Project window, set once in the constructor and used on each activation.
     */
    private ProjectFrame mainWindow;

    public PreferencesAction(ProjectFrame mainWindow) {
        this.mainWindow = mainWindow;
        putValue(Action.NAME, "Preferences");
        putValue(Action.SMALL_ICON, preferencesIcon);
        putValue(Action.SHORT_DESCRIPTION, "Preferences for install4j");
    }

    public void actionPerformed(ActionEvent e) {
        mainWindow.showHelpDialog();
    }
}

/*
 * Menu action with a placeholder icon whose activation passes the project window to that same
 * window's trackFrame method; the constructor only sets the label, icon and tooltip.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class CreateJreBundleAction extends BaseAction {

    private ProjectFrame mainWindow;

    public CreateJreBundleAction(ProjectFrame mainWindow) {
        this.mainWindow = mainWindow;
        putValue(Action.NAME, "Create a JRE Bundle");
        putValue(Action.SMALL_ICON, Install4JUiSetup.placeholderIcon);
        putValue(Action.SHORT_DESCRIPTION, "Create a JRE bundle from an existing JRE");
    }

    public void actionPerformed(ActionEvent e) {
        mainWindow.trackFrame(mainWindow);
    }
}

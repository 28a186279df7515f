/*
 * Action with a name, tooltip and icon that delegates to exportProjects on the MergedProjectsView
 * it was given when performed.
 */
package com.install4j.gui.views.mergedprojects.actions;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.mergedprojects.MergedProjectsView;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class OpenInNewWindowAction extends BaseAction {
    private MergedProjectsView panel;

    public OpenInNewWindowAction(MergedProjectsView panel) {
        this.panel = panel;
        putValue(NAME, "Open in New Window");
        putValue(SHORT_DESCRIPTION, "Open the selected snapshot in a new window");
        putValue(SMALL_ICON, icon);
    }

    /**
     * Loaded once when the class initializes, which happens before any constructor runs, so every
     * instance shares the same icon.
     */
    private static final Icon icon = Install4JUiSetup.loadIcon("open_window_16.png");

    public void actionPerformed(ActionEvent e) {
        panel.exportProjects();
    }
}

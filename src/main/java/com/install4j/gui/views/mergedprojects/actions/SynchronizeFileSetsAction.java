/*
 * Action whose tooltip describes checking the merged project for file sets missing from this
 * project; performing it calls checkMergedProjects on the view, which does the work. Its icon is
 * loaded once per class and shared by all instances.
 */
package com.install4j.gui.views.mergedprojects.actions;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.mergedprojects.MergedProjectsView;

import java.awt.event.ActionEvent;

public class SynchronizeFileSetsAction extends BaseAction {
    private MergedProjectsView panel;
    private static final Object icon = Install4JUiSetup.loadIcon("fileset_sync_16.png");

    public SynchronizeFileSetsAction(MergedProjectsView panel) {
        this.panel = panel;
        putValue(NAME, "Synchronize File Sets");
        putValue(SHORT_DESCRIPTION, "Check if there are any file sets in the merged project that do not exist in this project");
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        panel.checkMergedProjects();
    }
}

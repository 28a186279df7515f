package com.install4j.gui;

import com.install4j.config.CommonSettings;

import java.awt.Window;

/**
 * Settings of one project report: whether IDs are printed, and the window that owns dialogs opened
 * while the report is written.
 */
public class BuildContext {
    private ProjectFrame frame;
    private boolean showIds;

    public BuildContext(ProjectFrame frame) {
        this.frame = frame;
        showIds = CommonSettings.getInstance().isShowId("export");
    }

    public boolean isShowIds() {
        return showIds;
    }

    public void setShowIds(boolean showIds) {
        this.showIds = showIds;
    }

    public Window getParentWindow() {
        return frame;
    }
}

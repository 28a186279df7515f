package com.install4j.gui.views.tree;

/**
 * Fixed display options for renderers that are not attached to a view, for example when cells are
 * rendered for a report.
 */
public class DisplayOptions implements TreeDisplayOptions {
    private final boolean idVisible;
    private boolean large;

    public DisplayOptions(boolean idVisible) {
        this.idVisible = idVisible;
    }

    public boolean isIdVisible() {
        return idVisible;
    }

    public boolean isLarge() {
        return large;
    }

    public void setLarge(boolean large) {
        this.large = large;
    }
}

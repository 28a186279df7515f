package com.install4j.gui.views.tree;

/**
 * Display options for renderers that are not attached to a view, for example when cells are
 * rendered for a report.
 */
public class DisplayOptions implements TreeDisplayOptions {
    private boolean idVisible;

    public DisplayOptions(boolean idVisible) {
        this.idVisible = idVisible;
    }

    public boolean isIdVisible() {
        return idVisible;
    }

    /**
     * Called by ConfigCellRenderers.createCell, whose flag says whether IDs are shown.
     */
    public void setLarge(boolean large) {
        this.idVisible = large;
    }
}

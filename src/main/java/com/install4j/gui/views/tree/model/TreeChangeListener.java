/*
 * Callback that CheckableNode fires when a check state changes in an editable model.
 */
package com.install4j.gui.views.tree.model;

public interface TreeChangeListener {
    void onTreeChanged();
}

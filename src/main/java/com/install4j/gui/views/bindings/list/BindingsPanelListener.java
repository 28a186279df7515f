/*
 * Notified by the bindings panel of list selection changes and row double-clicks.
 */
package com.install4j.gui.views.bindings.list;

public interface BindingsPanelListener {
    void onItemActivated();

    void onSelectionChanged();
}

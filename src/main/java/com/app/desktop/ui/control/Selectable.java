package com.app.desktop.ui.control;

/**
 * A component from which the user selects one item.
 */
public interface Selectable<T> {

    /**
     * The item selected last, or null if none has been selected.
     */
    T getSelected();
}

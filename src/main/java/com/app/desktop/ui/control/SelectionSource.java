package com.app.desktop.ui.control;

/**
 * Receives the items that the user selects in a bound component.
 */
public interface SelectionSource<T> {

    void select(T item);
}

package com.gui.util.choice;

/**
 * A value out of a fixed set, usually an enum. toString gives the text shown for the value.
 */
public interface Choice<T> {
    /**
     * A stable key for storing the value.
     */
    String getKey();

    /**
     * All values of the set, in display order.
     */
    T[] allValues();
}

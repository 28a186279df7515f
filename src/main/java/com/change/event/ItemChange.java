package com.change.event;

import java.beans.PropertyChangeEvent;

/**
 * A change of the model that a window shows: the model has been replaced by another one, its
 * modified state has changed, or a property of one of its objects has changed.
 */
public class ItemChange extends PropertyChangeEvent {
    /** The property of a replaced model; the values are the old and the new model. */
    public static final String MODEL = "model";
    /** The property of the modified state; the values are Booleans. */
    public static final String MODIFIED = "modified";

    private final boolean modified;

    /**
     * @param modified the modified state after the change
     */
    public ItemChange(Object source, String property, Object oldValue, Object newValue, boolean modified) {
        super(source, property, oldValue, newValue);
        this.modified = modified;
    }

    /**
     * True if the whole model has been replaced.
     */
    public boolean isFullChange() {
        return MODEL.equals(getPropertyName());
    }

    /**
     * True if a property of an object of the model has changed, rather than the whole model or its
     * modified state.
     */
    public boolean isItemChanged() {
        return !MODEL.equals(getPropertyName()) && !MODIFIED.equals(getPropertyName());
    }

    /**
     * True if the model has been modified since it was loaded or saved.
     */
    public boolean isModified() {
        return modified;
    }
}

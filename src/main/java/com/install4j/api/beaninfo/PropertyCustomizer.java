package com.install4j.api.beaninfo;

import com.install4j.api.beans.Bean;

import java.awt.Window;

/**
 * A component that edits one property value in a dialog of the IDE.
 */
public interface PropertyCustomizer {

    void setParentWindow(Window parentWindow);

    /**
     * The value to edit and the bean it belongs to.
     */
    void setValue(Object value, Bean bean);

    /**
     * Called when the user confirms. Returning false keeps the dialog open.
     */
    boolean ok();

    void cancel();

    boolean isModified();
}

package com.install4j.api.formcomponents;

import javax.swing.JComponent;

/**
 * The Swing components that a form component has created on its form: the optional leading
 * component and the center component.
 */
public interface ComponentTuple {

    /**
     * The leading component, or null if the form component has none.
     */
    JComponent getLeftComponent();

    JComponent getCenterComponent();
}

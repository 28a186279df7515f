package com.base.commons.validation;

import java.awt.Component;

/**
 * A step of a form that validates its input and marks itself invalid on errors.
 */
public interface ValidatedComponent {

    String getName();

    /**
     * Marks the part with the given name as invalid.
     */
    void markInvalid(String name);

    /**
     * The component over which validation messages are shown.
     */
    Component getParentComponent();
}

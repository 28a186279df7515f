/*
 * Describes the single-label form component: the constructor passes its name, description,
 * category and runtime class to the shared label superclass, and validateBean requires text or an
 * icon.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.formcomponents.LabelComponent;

public class LabelComponentBeanInfo extends AbstractLabelComponentBeanInfo implements BeanValidator {

    public LabelComponentBeanInfo() {
        super("Label", "A single label.", "Labels and spacers", null, componentClass);
    }

    /**
     * Throws when both labelText and labelIconFile are empty and points at labelText; either one
     * alone is enough.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        if (isEmpty("labelText", bean) && isEmpty("labelIconFile", bean)) {
            throw new BeanValidationException("Text and icon cannot both be empty.", "labelText");
        }
    }

    /**
     * Runtime component class; as a static field it is initialized before the constructor's super
     * call reads it, even though it is declared below.
     */
    private static final Class componentClass = LabelComponent.class;

}

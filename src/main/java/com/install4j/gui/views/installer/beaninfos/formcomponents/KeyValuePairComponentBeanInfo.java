/*
 * Describes a key/value label pair form component for the installer editor. The constructor
 * registers the component's metadata and the value label's properties. getKeyLabelText supplies
 * the text for the leading key label. validateBean rejects a configuration in which the value
 * label has neither text nor icon.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.formcomponents.KeyValuePairComponent;

public class KeyValuePairComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    /**
     * Property names passed to addLabelDescriptors; validateBean reuses the text and icon names so
     * its checks refer to the same registered properties.
     */
    private static final String valueLabelTextProperty = "valueLabelText";
    private static final String valueLabelIconFileProperty = "valueLabelIconFile";
    private static final String valueIconTextGapProperty = "valueIconTextGap";
    private static final String valueLabelColorProperty = "valueLabelColor";
    private static final String valueLabelFontProperty = "valueLabelFont";
    private static final Class componentClass = KeyValuePairComponent.class;

    public KeyValuePairComponentBeanInfo() {
        super("Key value pair label", "A pair of labels. The first ('key') label aligns with other leading labels on the form, the second ('value') label consumes the remaining horizontal space,", "Labels and spacers", null, componentClass);
        addLabelDescriptors("Value", valueLabelTextProperty, valueLabelIconFileProperty, valueIconTextGapProperty, valueLabelColorProperty, valueLabelFontProperty);
    }

    /**
     * Supplies "Key" as the key label text that the superclass asks for.
     */
    @Override
    protected String getKeyLabelText() {
        return "Key";
    }

    /**
     * Passes if at least one of the value text or value icon is set; the error is reported against
     * the text property.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        if (isEmpty(valueLabelTextProperty, bean) && isEmpty(valueLabelIconFileProperty, bean)) {
            throw new BeanValidationException("Text and icon cannot both be empty.", valueLabelTextProperty);
        }
    }
}

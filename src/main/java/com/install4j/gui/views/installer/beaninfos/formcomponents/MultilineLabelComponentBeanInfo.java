/*
 * Describes the multi-line plain-text label form component. The constructor registers text, color
 * and font properties, and withLabelCategory puts each one in the "Label" category. validateBean
 * requires the text to be non-empty. Color and font may stay empty, since their descriptions say
 * defaults are used then.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FormComponentBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.formcomponents.MultilineLabelComponent;

public class MultilineLabelComponentBeanInfo extends FormComponentBeanInfo implements BeanValidator {
    private static final Class componentClass = MultilineLabelComponent.class;
    /**
     * Property names shared by the constructor and validateBean.
     */
    private static final String labelTextProperty = "labelText";
    private static final String labelColorProperty = "labelColor";
    private static final String labelFontProperty = "labelFont";

    public MultilineLabelComponentBeanInfo() {
        super("Multi-line label", "A multi-line label that wraps text as needed.", "Labels and spacers", null, componentClass);
        // Only the text descriptor passes a type ("multiline"); the color and font descriptors
        // pass none.
        addPropertyDescriptor(withLabelCategory(Install4JPropertyDescriptor.create(labelTextProperty, getBeanClass(), "Text", "The text of the label.", "multiline")));
        addPropertyDescriptor(withLabelCategory(Install4JPropertyDescriptor.create(labelColorProperty, getBeanClass(), "Font color", "The color of the label font. If empty, the default color will be used.")));
        addPropertyDescriptor(withLabelCategory(Install4JPropertyDescriptor.create(labelFontProperty, getBeanClass(), "Font", "The font of the label. If empty, the default font is used. Use the font name \"dialog\" for the default label font and a \"0\" size value for the default size.")));
    }

    /**
     * Only the text is required; color and font stay optional.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(labelTextProperty, bean);
    }

    /**
     * Changes and returns the descriptor so the call can be nested inside addPropertyDescriptor.
     */
    private Install4JPropertyDescriptor withLabelCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Label");
        return descriptor;
    }

}

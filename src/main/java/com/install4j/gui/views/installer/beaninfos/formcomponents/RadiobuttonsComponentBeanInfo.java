/*
 * Describes the radio button group form component. The constructor adds an Integer variable
 * descriptor for the selected index. It then adds the label, initial index and axis properties
 * under "Radio buttons" and registers the AxisType class through DescriptorUtil for the axis
 * property. validateBean checks the bound variable first, then requires the labels.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.formcomponents.AxisType;
import com.install4j.runtime.beans.formcomponents.RadiobuttonsComponent;

public class RadiobuttonsComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    private static final Class componentClass = RadiobuttonsComponent.class;

    /**
     * Per its descriptor text, radioButtonLabels holds all labels in one semicolon-separated
     * string, so "Yes;No" describes two buttons with indices 0 and 1.
     */
    private static final String radioButtonLabelsProperty = "radioButtonLabels";
    private static final String initiallySelectedIndexProperty = "initiallySelectedIndex";
    /**
     * Public, unlike the other property names here, so code outside this class can refer to the
     * axis property.
     */
    public static final String axisTypeProperty = "axisType";

    public RadiobuttonsComponentBeanInfo() {
        super("Radio button group", "A number of radio buttons in a common button group with an optional leading label. The user selection (the selected index as a <tt>java.lang.Integer</tt>) is saved to a variable.", "Option selectors", null, componentClass);
        FormComponentUtil.addVariableDescriptor(this, "The variable value will be the index of the selected radio button.", Integer.class);
        addPropertyDescriptor(withRadioButtonsCategory(Install4JPropertyDescriptor.create(radioButtonLabelsProperty, getBeanClass(), "Radio button labels", "The labels of all the radio buttons as a list separated by semicolons.", "label")));
        // The initial index is zero-based; nothing in this class compares it with the number of
        // labels.
        addPropertyDescriptor(withRadioButtonsCategory(Install4JPropertyDescriptor.create(initiallySelectedIndexProperty, getBeanClass(), "Initially selected index", "The zero-based index of the initially selected radio button. If you would like to compute this value at runtime, please set the bound variable to a <tt>java.lang.Integer</tt> value before this screen is shown.")));
        addPropertyDescriptor(withRadioButtonsCategory(Install4JPropertyDescriptor.create(axisTypeProperty, getBeanClass(), "Axis", "The direction along which the radio buttons will be laid out.")));
        DescriptorUtil.registerClasses(new Class[]{AxisType.class}, this);
    }

    /**
     * Sets the category in place and returns the same descriptor so the call can be nested inside
     * addPropertyDescriptor.
     */
    private Install4JPropertyDescriptor withRadioButtonsCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Radio buttons");
        return descriptor;
    }

    /**
     * The variable check runs before the labels check, so if it throws, that error is reported
     * even when the labels are also empty.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        FormComponentUtil.validateVariable(bean, this);
        checkNotEmpty(radioButtonLabelsProperty, bean);
    }
}

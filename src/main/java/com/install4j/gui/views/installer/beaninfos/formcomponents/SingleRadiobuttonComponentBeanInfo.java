/*
 * Describes a single radio button form component whose selection writes a fixed string to a
 * variable. Per its description, instances that share one variable name form a group. The
 * constructor passes RadioButtonCustomizer to the superclass and adds a String variable
 * descriptor. It then adds label, initial selection, variable value and selection script
 * properties, and last the coupling properties from CoupledComponentsCustomizer. validateBean
 * checks the variable, then the label, then the variable value, and stops at the first exception.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.gui.views.installer.beaninfos.customizer.coupling.RadioButtonCustomizer;
import com.install4j.gui.views.installer.beaninfos.customizer.coupling.CoupledComponentsCustomizer;
import com.install4j.runtime.beans.formcomponents.SingleRadiobuttonComponent;

public class SingleRadiobuttonComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    private static final Class componentClass = SingleRadiobuttonComponent.class;

    private static final String radioButtonLabelProperty = "radioButtonLabel";
    private static final String initiallySelectedProperty = "initiallySelected";
    /**
     * Public, so code outside this class can refer to the variable value property by name.
     */
    public static final String variableValueProperty = "variableValue";
    private static final String selectionScriptProperty = "selectionScript";

    public SingleRadiobuttonComponentBeanInfo() {
        super("Single radio button", "A single radio button with an optional leading label. If selected, a specified string is saved to a variable. If you place multiple instances of this form component on a form screen and give them the same variable name, they will form a radio button group.", "Option selectors", null, componentClass, RadioButtonCustomizer.class);
        FormComponentUtil.addVariableDescriptor(this, "The variable value will be the string defined in the \"Variable value\" property.", String.class);
        addPropertyDescriptor(withRadioButtonCategory(Install4JPropertyDescriptor.create(radioButtonLabelProperty, getBeanClass(), "Radio button label", "The text of the radio button.")));
        addPropertyDescriptor(withRadioButtonCategory(Install4JPropertyDescriptor.create(initiallySelectedProperty, getBeanClass(), "Initially selected", "If selected, the radio button will be initially selected.")));
        // The variable value is categorized by FormComponentUtil.categoryUserInput instead of
        // withRadioButtonCategory like its neighbours.
        addPropertyDescriptor(FormComponentUtil.categoryUserInput(Install4JPropertyDescriptor.create(variableValueProperty, getBeanClass(), "Variable value", "The value that should be written to the variable if this radio button is selected.")));
        // The selection script is declared with return type void and one parameter,
        // formEnvironment, of type FormEnvironment.
        addPropertyDescriptor(withRadioButtonCategory(ScriptPropertyDescriptor.create(selectionScriptProperty, getBeanClass(), "Selection script", "The script that is executed when the radio button is selected by the user. The return type is <tt>void</tt>.", void.class, new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class)})));
        // Added after all other descriptors, with "radio button" passed as the text for the
        // coupled-components properties.
        CoupledComponentsCustomizer.addPropertyDescriptors(this, "radio button");
    }

    /**
     * Reports true to the superclass; the constructor always adds a variable descriptor for this
     * component.
     */
    @Override
    protected boolean isVariableBound() {
        return true;
    }

    /**
     * Sets the "Radio button" category in place and returns the same descriptor for inline use.
     */
    private Install4JPropertyDescriptor withRadioButtonCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Radio button");
        return descriptor;
    }

    /**
     * A selected button writes the variable value string, so an empty value fails, as does an
     * empty label.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        FormComponentUtil.validateVariable(bean, this);
        checkNotEmpty(radioButtonLabelProperty, bean);
        checkNotEmpty(variableValueProperty, bean);
    }
}

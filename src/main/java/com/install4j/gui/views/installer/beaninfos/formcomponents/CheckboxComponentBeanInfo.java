/*
 * Describes a check box form component whose Boolean selection is written to a bound variable. The
 * constructor adds the variable, the text, the initial selection and a void selection script, then
 * the coupled-component descriptors, and passes CheckboxCustomizer to the superclass as an extra
 * argument. Validation only requires the variable name.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.gui.views.installer.beaninfos.customizer.coupling.CheckboxCustomizer;
import com.install4j.gui.views.installer.beaninfos.customizer.coupling.CoupledComponentsCustomizer;
import com.install4j.runtime.beans.formcomponents.CheckboxComponent;

public class CheckboxComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    private final static Class checkboxClass = CheckboxComponent.class;

    private static final String checkboxTextName = "checkboxText";
    private static final String initiallySelectedName = "initiallySelected";
    private static final String selectionScriptName = "selectionScript";

    public CheckboxComponentBeanInfo() {
        super("Check box", "A check box with an optional leading label. The user selection (<tt>Boolean.TRUE</tt> or <tt>Boolean.FALSE</tt>) is saved to a variable.", "Option selectors", null, checkboxClass, CheckboxCustomizer.class);

        // The value class is fixed to Boolean here, so the variable description ends with the type
        // java.lang.Boolean.
        FormComponentUtil.addVariableDescriptor(this, "The variable value will be one of <tt>Boolean.TRUE</tt> or <tt>Boolean.FALSE</tt>, depending on the user selection.", Boolean.class);
        addPropertyDescriptor(categorize(Install4JPropertyDescriptor.create(checkboxTextName, getBeanClass(), "Text", "The text of the check box. Can be empty.")));
        addPropertyDescriptor(categorize(Install4JPropertyDescriptor.create(initiallySelectedName, getBeanClass(), "Initially selected", "If set, the check box is initially selected")));
        // The script receives the new state as a primitive boolean named "selected", alongside the
        // form environment.
        addPropertyDescriptor(categorize(ScriptPropertyDescriptor.create(selectionScriptName, getBeanClass(), "Selection script", "The script that is executed when the selection state of the check box is changed by the user. The return type is <tt>void</tt>.",
                void.class, new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class), new ScriptParameter("selected", boolean.class)})));
        // Called after the check box's own descriptors are added, with "check box" as the wording
        // handed to the coupling descriptors.
        CoupledComponentsCustomizer.addPropertyDescriptors(this, "check box");
    }

    /**
     * Every descriptor passed through here is placed in the "Check box" category, while the
     * variable descriptor stays in "User input".
     */
    private Install4JPropertyDescriptor categorize(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Check box");
        return descriptor;
    }

    @Override
    protected boolean supportsLeadingLabel() {
        return true;
    }

    public void validateBean(Bean component) throws BeanValidationException {
        FormComponentUtil.validateVariable(component, this);
    }
}

/*
 * Abstract base for text-entry form components. The constructor registers the variable, key
 * validator and input verifier descriptors, the optional initial-text and empty-check properties,
 * and a font property. Overridable hooks supply the variable class, descriptor type, verifier
 * parameters and category name, and decide whether initial text applies. validateBean checks only
 * the bound variable.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;

public abstract class TextComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    private static final String initialTextProperty = "initialText";
    private static final String textFontProperty = "textFont";
    private static final String checkIfEmptyProperty = "checkIfEmpty";

    public TextComponentBeanInfo(String label, String description, Integer sortOrder, Class componentClass) {
        super(label, description, "Text fields", sortOrder, componentClass);
        // getVariableClass, getCategoryName, getInputVerifierParameters and supportsInitialText
        // are called during construction, so subclass overrides see their own instance fields
        // still uninitialized.
        FormComponentUtil.addVariableDescriptor(this, getVariableClass());
        FormComponentUtil.addKeyValidatorDescriptor(this);
        // The input verifier receives the lowercased category name; for example, a category "Text
        // field" yields "text field".
        FormComponentUtil.addInputVerifierDescriptor(this, getCategoryName().toLowerCase(), getInputVerifierParameters());
        // A subclass that returns false from supportsInitialText gets neither the initial-text
        // property nor the empty-check property.
        if (supportsInitialText()) {
            addPropertyDescriptor(withComponentCategory(Install4JPropertyDescriptor.create(initialTextProperty, getBeanClass(), "Initial text", "The initial text in the text field. Can be empty.", getDescriptorType())));
            // The empty-check descriptor is created with getDescriptorType, the same as the
            // initial-text descriptor.
            addPropertyDescriptor(withComponentCategory(Install4JPropertyDescriptor.create(checkIfEmptyProperty, getBeanClass(), "Prevent empty user input", "If selected, empty user input is not accepted and a default error message is shown in that case. This is a quick validation option so that you do not have to validate user input in the validation script of the form screen, as it would be necessary for more complex validations.", getDescriptorType())));
        }
        // The font property is added whether or not initial text is supported.
        addPropertyDescriptor(withComponentCategory(Install4JPropertyDescriptor.create(textFontProperty, getBeanClass(), "Font", "The font of the text field. If empty, the default font is used. Use the font name \"dialog\" for the default label font and a \"0\" size value for the default size.")));
    }

    /**
     * Returns null unless overridden; the value is passed as the type of both the initial-text and
     * the empty-check descriptors.
     */
    protected String getDescriptorType() {
        return null;
    }

    /**
     * Default verifier script parameters: the form environment and the entered text as a String.
     */
    protected ScriptParameter[] getInputVerifierParameters() {
        return new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class), new ScriptParameter("text", String.class)};
    }

    protected boolean supportsInitialText() {
        return true;
    }

    protected Class getVariableClass() {
        return String.class;
    }

    /**
     * Used for the verifier label and as the category of every descriptor wrapped by
     * withComponentCategory.
     */
    protected abstract String getCategoryName();

    protected Install4JPropertyDescriptor withComponentCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory(getCategoryName());
        return descriptor;
    }

    @Override
    protected boolean isVariableBound() {
        return true;
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        FormComponentUtil.validateVariable(bean, this);
    }

}

package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;

/**
 * Base for text fields whose user input is parsed into a value of another class. The initial value
 * is a property of the subclass, so the initial text of a plain text field is not offered.
 */
public abstract class FormattedTextfieldComponentBeanInfo extends TextComponentBeanInfo {
    private static final String checkIfEmptyProperty = "checkIfEmpty";

    protected FormattedTextfieldComponentBeanInfo(String label, String description, Integer sortOrder, Class componentClass) {
        super(label, description, sortOrder, componentClass);
        if (supportsEmptyValue()) {
            addPropertyDescriptor(categorize(Install4JPropertyDescriptor.create(checkIfEmptyProperty, getBeanClass(), "Prevent empty user input",
                    "If selected, empty user input is not accepted and a default error message is shown in that case.")));
        }
    }

    /**
     * The class of the parsed value that is saved to the variable.
     */
    protected abstract Class getValueClass();

    /**
     * Whether the field may be left empty. Called from the constructor.
     */
    protected boolean supportsEmptyValue() {
        return true;
    }

    @Override
    protected Class getVariableClass() {
        return getValueClass();
    }

    @Override
    protected boolean supportsInitialText() {
        return false;
    }

    @Override
    protected String getCategoryName() {
        return "Formatted text field";
    }

    protected Install4JPropertyDescriptor categorize(Install4JPropertyDescriptor descriptor) {
        return withComponentCategory(descriptor);
    }
}

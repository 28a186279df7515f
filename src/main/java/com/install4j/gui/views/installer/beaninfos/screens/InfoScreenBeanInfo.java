/*
 * Base for screens that show a text from a configurable source. It registers an optional variable
 * name for the displayed text and the text-source properties, seeded with a default variable name
 * that each subclass supplies. Beans are validated through the text-source helper.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScreenBeanInfo;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.TextSourcePropertyDescriptors;

public abstract class InfoScreenBeanInfo extends ScreenBeanInfo implements BeanValidator {

    private static final String variableNameProperty = "variableName";

    protected InfoScreenBeanInfo(String title, String description, String category, Integer sortKey, Class beanClass) {
        super(title, description, category, true, false, sortKey, beanClass);

        // Declares String as the variable's value type and gives the descriptor sort key 1000.
        addPropertyDescriptor(Install4JPropertyDescriptor.create(variableNameProperty, getBeanClass(), "Variable name", "Optionally, you can save the actually displayed text to a variable. " +
                "Enter the variable name without the installer prefix and the percent signs. " +
                "This is useful if you have a localized license text and want to save the actually displayed text with a \"Write text to a file\" action later on.",
                "variableName").setVariableValueClass(String.class).setSortKey(1000));

        TextSourcePropertyDescriptors.addTextSourceProperties(this, getDefaultVariableName(), null);
    }

    /**
     * Called from this constructor, before subclass instance fields are initialized.
     */
    protected abstract String getDefaultVariableName();

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        TextSourcePropertyDescriptors.validateTextSource(bean, this);
    }
}

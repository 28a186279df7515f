/*
 * Abstract base for spinner form components. Subclasses supply the variable's class, which the
 * constructor uses to register the variable descriptor. They can group their properties under
 * "Spinner" with withSpinnerCategory. Validation covers only the variable.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;

public abstract class SpinnerComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    protected SpinnerComponentBeanInfo(String label, String description, String category, Integer sortOrder, Class componentClass) {
        super(label, description, category, sortOrder, componentClass);
        // getVariableClass is called while this constructor runs, before subclass instance fields
        // are initialized, so an override must not depend on them.
        FormComponentUtil.addVariableDescriptor(this, getVariableClass());
    }

    protected abstract Class getVariableClass();

    protected Install4JPropertyDescriptor withSpinnerCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Spinner");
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

/*
 * Describes the editable properties of a file or directory chooser form component and checks them
 * before use. The constructor adds a String variable descriptor and an initial-file descriptor
 * whose labels and category come from the subclass's getChooserKind. validateBean then requires a
 * variable name.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;

public abstract class AbstractFileChooserComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    private static final String initialFileName = "initialFile";

    public AbstractFileChooserComponentBeanInfo(String displayName, String shortDescription, String category, Integer componentVersion, Class beanClass) {
        super(displayName, shortDescription, category, componentVersion, beanClass);

        FormComponentUtil.addVariableDescriptor(this, String.class);
        // getChooserKind runs here while the subclass is still under construction, so
        // implementations must return a value without reading subclass instance fields. For a kind
        // of "Directory", the label becomes "Initial directory" and the category becomes
        // "Directory chooser".
        String chooserKind = getChooserKind().toLowerCase();
        addPropertyDescriptor(categorize(Install4JPropertyDescriptor.create(initialFileName, getBeanClass(), "Initial " + chooserKind, "The initially selected " + chooserKind + ". Can be empty.")));
    }

    protected abstract String getChooserKind();

    @Override
    protected boolean supportsLeadingLabel() {
        return true;
    }

    public void validateBean(Bean component) throws BeanValidationException {
        FormComponentUtil.validateVariable(component, this);
    }

    protected Install4JPropertyDescriptor categorize(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory(getChooserCategory());
        return descriptor;
    }

    private String getChooserCategory() {
        return getChooserKind() + " chooser";
    }
}

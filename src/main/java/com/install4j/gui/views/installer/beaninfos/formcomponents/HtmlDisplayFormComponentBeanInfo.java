/*
 * Describes an HTML display form component. The text source properties, the height and the
 * fill-vertical flag all use the bean's display name "HTML display" as their category.
 * validateBean delegates to the text source validation that pairs with those properties.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.TextSourcePropertyDescriptors;
import com.install4j.runtime.beans.formcomponents.HtmlDisplayFormComponent;

public class HtmlDisplayFormComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {

    public HtmlDisplayFormComponentBeanInfo() {
        super("HTML display", "A scroll panel that displays HTML text. The HTML is easily localizable since the file selection allows you to enter separate files for all supported languages.", "Special selectors and displays", null, HtmlDisplayFormComponent.class);
        // The display name is read back from the bean descriptor set by the super call, so the
        // category always matches the name shown for the component.
        TextSourcePropertyDescriptors.addTextSourceProperties(this, "text", getBeanDescriptor().getDisplayName());
        addPropertyDescriptor(categorize(Install4JPropertyDescriptor.create("height", getBeanClass(), "Height", "The height of the HTML display in pixels.")));
        // This overload supplies "form component" as the wording, and its listener may offer to
        // turn off scrolling on the form screen.
        FormComponentUtil.addFillVerticalDescriptor(this, getBeanDescriptor().getDisplayName());
    }

    private Install4JPropertyDescriptor categorize(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory(getBeanDescriptor().getDisplayName());
        return descriptor;
    }

    public void validateBean(Bean component) throws BeanValidationException {
        TextSourcePropertyDescriptors.validateTextSource(component, this);
    }
}

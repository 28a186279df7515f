/*
 * Describes a group of form components whose content type is always form component. The
 * constructor adds a visibility script in the Initialization category, plus insets and anchor in
 * the Layout category. Each descriptor is created, tagged by a category helper that returns it
 * unchanged, and then registered.
 */
package com.install4j.gui.views.installer.beaninfos.groups;

import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.config.beans.BeanType;

public class FormComponentGroupBeanInfo extends GroupBeanInfo {

    /**
     * Property names given to each descriptor along with the bean class.
     */
    private static final String visibilityScriptProperty = "visibilityScript";
    private static final String insetsProperty = "insets";
    private static final String anchorProperty = "anchor";

    public FormComponentGroupBeanInfo(String title, String description, Class beanClass) {
        super(title, description, beanClass, BeanType.FORM_COMPONENT);

        // The script must yield a boolean and receives one parameter named formEnvironment of type
        // FormEnvironment.
        addPropertyDescriptor(applyInitializationCategory(ScriptPropertyDescriptor.create(
                visibilityScriptProperty,
                getBeanClass(),
                "Visibility script",
                "A script that determines whether form components in the group (and all descendant components in nested groups) will be visible or not. " +
                        "This works for both GUI and console modes. In GUI mode, the script will be " +
                        "invoked each time just before the form components are initialized. " +
                        "Visibility scripts of nested form components can further hide single form components, but they " +
                        "cannot show them if a parent layout group is already hidden.",
                boolean.class,
                new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class)})));

        // Insets are entered as one text in the order top;left;bottom;right, for example
        // 5;10;5;10.
        addPropertyDescriptor(applyLayoutCategory(Install4JPropertyDescriptor.create(
                insetsProperty,
                getBeanClass(),
                "Insets",
                "The insets around the entire group. The format is top;left;bottom;right, use the drop-down button at the right side to show the insets editor.")));

        // Only matters when the group is smaller than the cell around it.
        addPropertyDescriptor(applyLayoutCategory(Install4JPropertyDescriptor.create(
                anchorProperty,
                getBeanClass(),
                "Anchor",
                "The position in the available space where the group is anchored in the layout. This is only relevant if the group takes less space than the cell that is created by the surroundings.")));
    }

    /**
     * Sets the category in place and returns the same descriptor, so the call can wrap the factory
     * call inside addPropertyDescriptor.
     */
    protected Install4JPropertyDescriptor applyInitializationCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Initialization");
        return descriptor;
    }

    protected Install4JPropertyDescriptor applyLayoutCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Layout");
        return descriptor;
    }
}

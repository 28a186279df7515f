/*
 * Describes a hyperlink label that runs a void action script when clicked. Its two properties are
 * added without a category, unlike the other bean infos here, and supportsLeadingLabel is not
 * overridden. validateBean requires both the hyperlink text and the action script.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.runtime.beans.formcomponents.HyperlinkActionLabelComponent;

public class HyperlinkActionLabelComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    private final static Class hyperlinkActionClass = HyperlinkActionLabelComponent.class;

    private static final String hyperlinkTextName = "hyperlinkText";
    private static final String actionScriptName = "actionScript";

    public HyperlinkActionLabelComponentBeanInfo() {
        // The component class is passed from a static field because the arguments to super cannot
        // refer to instance members.
        super("Hyperlink action label", "A label that displays a hyperlink. When the user clicks on the hyperlink, an action script is executed", "Action components", null, hyperlinkActionClass);
        addPropertyDescriptor(Install4JPropertyDescriptor.create(hyperlinkTextName, getBeanClass(), "Hyperlink text", "The text that is displayed on the hyperlink label."));
        ScriptPropertyDescriptor actionScriptProperty = ScriptPropertyDescriptor.create(actionScriptName, getBeanClass(), "Action script", "The script that is executed when the hyperlink is clicked by the user. The return type is <tt>void</tt>.",
                void.class, new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class)});
        // This is the same "action" code gallery tag as the button's action script, and like that
        // script it receives only the form environment.
        actionScriptProperty.setCodeGalleryTags(new String[]{"action"});
        addPropertyDescriptor(actionScriptProperty);
    }

    public void validateBean(Bean component) throws BeanValidationException {
        // Unlike the button, there is no icon alternative, so the text itself is mandatory.
        checkNotEmpty(hyperlinkTextName, component);
        checkNotEmpty(actionScriptName, component);
    }

}

/*
 * Describes a button form component with its text, an image icon, and a void action script run on
 * click, all placed in the "Button" category. validateBean accepts a button only if it has text or
 * an icon, and then also demands an action script.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FilePropertyDescriptor;
import com.install4j.api.beaninfo.FileSelectionMode;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beaninfo.ScriptParameter;
import com.install4j.api.beaninfo.ScriptPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.formcomponents.ButtonComponent;

public class ButtonComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    private final static Class buttonClass = ButtonComponent.class;

    private static final String buttonTextName = "buttonText";
    private static final String buttonIconFileName = "buttonIconFile";
    private static final String actionScriptName = "actionScript";

    public ButtonComponentBeanInfo() {
        super("Button", "A standard button with an optional leading label. When the user clicks on the button, an action script is executed.", "Action components", null, buttonClass);
        addPropertyDescriptor(categorize(Install4JPropertyDescriptor.create(buttonTextName, getBeanClass(), "Button text", "The text that is displayed on the button. Can be empty if the button icon is set.")));
        // The icon chooser allows files only, not directories, filtered by the shared image
        // extension list under the "Image files" label.
        addPropertyDescriptor(categorize(FilePropertyDescriptor.create(buttonIconFileName, getBeanClass(), "Button icon", "The icon displayed on the button. Can be empty if the button text is set.", FileSelectionMode.FILES_ONLY, DescriptorUtil.imageExtensions, "Image files")));
        ScriptPropertyDescriptor actionScriptProperty = ScriptPropertyDescriptor.create(actionScriptName, getBeanClass(), "Action script", "The script that is executed when the button is clicked by the user. The return type is <tt>void</tt>.",
                void.class, new ScriptParameter[]{new ScriptParameter("formEnvironment", FormEnvironment.class)});
        // This is the same "action" code gallery tag that the hyperlink action label uses for its
        // action script.
        actionScriptProperty.setCodeGalleryTags(new String[]{"action"});
        addPropertyDescriptor(categorize(actionScriptProperty));
    }

    public void validateBean(Bean component) throws BeanValidationException {
        // Text and icon are each optional, but not both: empty text with an icon set passes, while
        // both empty throws with a message asking for one of them.
        if (isEmpty(buttonTextName, component) && isEmpty(buttonIconFileName, component)) {
            throw new BeanValidationException("Please enter either a button text or a button icon.");
        }
        // The script check is reached only after the text-or-icon check has passed, so a button
        // missing both reports that problem first.
        checkNotEmpty(actionScriptName, component);
    }

    @Override
    protected boolean supportsLeadingLabel() {
        return true;
    }

    /**
     * Private and fixed to "Button", unlike the list and file chooser bases, whose category comes
     * from a hook.
     */
    private Install4JPropertyDescriptor categorize(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Button");
        return descriptor;
    }

}

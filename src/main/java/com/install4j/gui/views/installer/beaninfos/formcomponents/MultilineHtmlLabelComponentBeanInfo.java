/*
 * Describes the multi-line HTML label form component for the editor. The constructor registers a
 * single HTML property in the "Label" category. validateBean rejects a bean whose HTML is empty.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.FormComponentBeanInfo;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.formcomponents.MultilineHtmlLabelComponent;

public class MultilineHtmlLabelComponentBeanInfo extends FormComponentBeanInfo implements BeanValidator {
    private static final Class componentClass = MultilineHtmlLabelComponent.class;
    private static final String labelHtmlProperty = "labelHtml";

    public MultilineHtmlLabelComponentBeanInfo() {
        super("Multi-line HTML label", "A multi-line label that wraps text as needed and displays simple HTML. In particular you can include HTML links that open a browser.", "Labels and spacers", null, componentClass);
        // Registers labelHtml with the "html" descriptor type, then groups it under "Label"
        // through withLabelCategory.
        addPropertyDescriptor(withLabelCategory(Install4JPropertyDescriptor.create(labelHtmlProperty, getBeanClass(), "HTML", "The HTML for the label. The value should start with &lt;html&gt;, otherwise the plain text will be displayed. You can include HTML links that open a browser when clicked by the user. URLs in &lt;a href=\"...\"&gt; links should start with <tt>http://</tt> or <tt>file://</tt>.", "html")));
    }

    /**
     * The HTML text only has to be non-empty; its content, such as a leading <html>, is not
     * checked here.
     */
    public void validateBean(Bean bean) throws BeanValidationException {
        checkNotEmpty(labelHtmlProperty, bean);
    }

    /**
     * Sets the category on the given descriptor in place and returns the same instance, so the
     * call can wrap the create call inline.
     */
    private Install4JPropertyDescriptor withLabelCategory(Install4JPropertyDescriptor descriptor) {
        descriptor.setPropertyCategory("Label");
        return descriptor;
    }

}

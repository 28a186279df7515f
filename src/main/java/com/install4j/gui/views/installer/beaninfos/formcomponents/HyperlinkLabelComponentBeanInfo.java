/*
 * Describes a hyperlink label that opens a URL, where the action taken depends on the URL's
 * protocol according to the component description. Both the text and the URL are required, and the
 * URL then goes through DescriptorUtil's URL check.
 */
package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beaninfo.Install4JPropertyDescriptor;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.common.DescriptorUtil;
import com.install4j.runtime.beans.formcomponents.HyperlinkLabelComponent;

public class HyperlinkLabelComponentBeanInfo extends LeadingLabelComponentBeanInfo implements BeanValidator {
    private final static Class hyperlinkLabelClass = HyperlinkLabelComponent.class;

    private static final String hyperlinkTextName = "hyperlinkText";
    private static final String urlName = "url";

    public HyperlinkLabelComponentBeanInfo() {
        super("Hyperlink URL label", "A label that displays a hyperlink. When the user clicks on the hyperlink, the appropriate action is performed, depending on the protocol of the URL.", "Action components", null, hyperlinkLabelClass);
        addPropertyDescriptor(Install4JPropertyDescriptor.create(hyperlinkTextName, getBeanClass(), "Hyperlink text", "The text that is displayed on the hyperlink label."));
        addPropertyDescriptor(Install4JPropertyDescriptor.create(urlName, getBeanClass(), "URL", "The URL for the hyperlink. For example <tt>http://www.vendor.example</tt>"));

    }

    public void validateBean(Bean component) throws BeanValidationException {
        checkNotEmpty(hyperlinkTextName, component);
        checkNotEmpty(urlName, component);
        // The URL check runs after checkNotEmpty on the url property, so it is reached with a
        // value that has already been tested for emptiness.
        DescriptorUtil.validateUrlProperty(urlName, this, component);
    }

}

package com.install4j.gui.views.installer.beaninfos.formcomponents;

import com.install4j.api.beaninfo.FormComponentBeanInfo;

/**
 * Base for form components that are a single label with text and an optional icon.
 */
public abstract class AbstractLabelComponentBeanInfo extends FormComponentBeanInfo {

    protected AbstractLabelComponentBeanInfo(String displayName, String shortDescription, String category, Integer sortKey, Class beanClass) {
        super(displayName, shortDescription, category, sortKey, beanClass);
        LeadingLabelComponentBeanInfo.addLabelDescriptors(this, "Label", "labelText", "labelIconFile", "labelIconTextGap", "labelColor", "labelFont");
    }
}

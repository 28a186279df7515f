/*
 * Describes the plain banner screen. The superclass adds the banner properties, and the
 * customizable-screen helper adds the rest. The same helper validates a bean, with the flag set to
 * true.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.screens.CustomizableBannerScreen;

public class CustomizableBannerScreenBeanInfo extends BannerScreenBeanInfo implements BeanValidator {
    private static final Class screenClass = CustomizableBannerScreen.class;

    public CustomizableBannerScreenBeanInfo() {
        // Listed under "Customizable screens", selectable, not editable, without a sort key or
        // secondary class.
        super("Banner screen", "A screen that has a banner on the left side and some text on white background on the right side. Banner screens are suitable for start and finish screens.", "Customizable screens", true, false, null, screenClass, null);

        CustomizableScreenUtil.initBean(this, true, true);
    }

    public void validateBean(Bean bean) throws BeanValidationException {
        CustomizableScreenUtil.validateProperties(this, bean, true);
    }
}

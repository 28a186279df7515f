/*
 * Describes the configurable banner form screen. The banner superclass adds the banner properties,
 * then the customizable-screen and form-screen helpers add theirs, in that order. Validation is
 * delegated to the customizable-screen helper.
 */
package com.install4j.gui.views.installer.beaninfos.screens;

import com.install4j.api.beaninfo.BeanValidationException;
import com.install4j.api.beaninfo.BeanValidator;
import com.install4j.api.beans.Bean;
import com.install4j.runtime.beans.screens.BannerFormScreen;

public class BannerFormScreenBeanInfo extends BannerScreenBeanInfo implements BeanValidator {
    private static final Class screenClass = BannerFormScreen.class;

    public BannerFormScreenBeanInfo() {
        // Listed under "Free forms", selectable but not editable, with no sort key and no
        // secondary class.
        super("Configurable banner form", "A screen where form elements can be configured along the vertical axis. Most types of information that you would like to query from a user during the installation can be easily expressed with this screen. The screen has a banner on the left side and a white background on the right side. Banner screens are suitable for start and finish screens.", "Free forms", true, false, null, screenClass, null);

        CustomizableScreenUtil.initBean(this, true, true);
        FormScreenUtil.initBean(this);
    }

    /**
     * Returns a fixed answer, with no border around the form on this screen.
     */
    protected boolean isFormBordered() {
        return false;
    }

    protected boolean isBannerVisible() {
        return true;
    }

    @Override
    public void validateBean(Bean bean) throws BeanValidationException {
        CustomizableScreenUtil.validateProperties(this, bean, true);
    }
}

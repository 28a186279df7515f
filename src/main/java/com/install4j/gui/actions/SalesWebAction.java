/*
 * Web query action with the key "sales" whose URL parameters are type=sales plus the registered
 * name from CommonSettings, passed through the inherited encode.
 */
package com.install4j.gui.actions;

import com.base.lib.license.RegistrationInfo;
import com.install4j.config.CommonSettings;

public class SalesWebAction extends WebQueryAction {
    public SalesWebAction(String text) {
        super(text, "sales");
    }

    @Override
    protected String buildUrlParams() {
        RegistrationInfo registrationInfo = CommonSettings.getInstance().getRegistrationInfo();
        return "type=sales&name=" + encode(registrationInfo.getName());
    }
}

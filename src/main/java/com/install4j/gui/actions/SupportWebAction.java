/*
 * Web query action with the key "support" whose URL parameters carry a fixed product value, the
 * unencoded platform name, and the encoded serial number, registered name and version string, with
 * serial and name read from CommonSettings registration info.
 */
package com.install4j.gui.actions;

import com.base.lib.license.RegistrationInfo;
import com.common.ui.util.Platform;
import com.install4j.config.CommonSettings;

public class SupportWebAction extends WebQueryAction {
    public SupportWebAction(String text) {
        super(text, "support");
    }

    @Override
    protected String buildUrlParams() {
        RegistrationInfo registrationInfo = CommonSettings.getInstance().getRegistrationInfo();
        return "product=install4j&platform=" + Platform.getPlatformName(false) + "&serialno=" + encode(registrationInfo.getSerialNumber()) + "&name=" + encode(registrationInfo.getName()) + "&version=" + encode("5.0.5");
    }
}

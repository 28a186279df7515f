/*
 * A licensing dialog that gives the base dialog its help key, its preference key and a
 * LicenseRequestPanel built with the dialog as its parent. Checking the license reloads it through
 * common settings. Any exception from the reload is ignored, so the dialog carries on as if the
 * check had completed.
 */
package com.install4j.config.components;

import com.install4j.Install4JUiSetup;
import com.install4j.config.CommonSettings;
import com.toolkit.gui.licensing.AbstractLicensingDialog;
import com.shared.util.licensing.LicensePanel;

public class LicensingDialog extends AbstractLicensingDialog {
    /**
     * One key serves both as the help topic and as the key for stored dialog preferences.
     */
    private static final String LICENSING_KEY = "install4j.licensing";

    @Override
    protected void configureDialog() {
        Install4JUiSetup.enableHelpKey(getRootPane(), LICENSING_KEY);
    }

    @Override
    protected LicensePanel createPanel() {
        return new LicenseRequestPanel(this);
    }

    @Override
    protected String getPreferenceKey() {
        return LICENSING_KEY;
    }

    @Override
    protected void checkLicense() {
        try {
            CommonSettings.getInstance().reloadLicense();
        } catch (Exception exception) {
        }
    }
}

/*
 * Supplies the licensing dialog base with its panel, a fixed version text, the license check held
 * by the common settings and the application's homepage URL. Each call to createLicensePanel
 * builds a new panel.
 */
package com.install4j.config.components;

import com.base.config.licensing.LicenseDialogBase;
import com.install4j.Install4JApplication;
import com.install4j.config.CommonSettings;
import com.shared.util.licensing.LicenseCheck;
import com.shared.util.licensing.LicensePanel;

import java.net.URL;

import javax.swing.JComponent;

public class ConfigDialog extends LicenseDialogBase {

    public ConfigDialog(JComponent parentComponent) {
        super(parentComponent, true);
    }

    @Override
    protected LicensePanel createLicensePanel() {
        return new LicensingDialog();
    }

    @Override
    protected String getVersion() {
        return "5.0.5";
    }

    @Override
    protected LicenseCheck getLicenseCheck() {
        return CommonSettings.getInstance().getLicenseCheck();
    }

    @Override
    protected URL getHomepageUrl() {
        return Install4JApplication.HOMEPAGE_URL;
    }
}

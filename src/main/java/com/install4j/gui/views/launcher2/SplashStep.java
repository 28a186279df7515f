/*
 * Splash screen wizard page for a launcher; it supplies its help key and stores the inherited
 * minimum Java version setting in the project's general settings instead of in the launcher.
 */
package com.install4j.gui.views.launcher2;

import com.quavofen.page.SplashScreenPage;
import com.install4j.gui.views.launcher.LauncherWizard;

public class SplashStep extends SplashScreenPage {
    private static final String HELP_KEY = "install4j.steps.launcher.wizard.splash";

    public SplashStep(LauncherWizard wizard) {
        super(wizard);
    }

    @Override
    public String getHelpId() {
        return HELP_KEY;
    }

    @Override
    protected void setMinJavaVersion(String version) {
        ((LauncherWizard) getOwnerWizard()).getContext().getProject().getGeneralSettings().setJavaMinVersion(version);
    }
}

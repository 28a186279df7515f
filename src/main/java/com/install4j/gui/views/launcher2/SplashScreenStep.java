/*
 * Binds the shared dialog page to the launcher wizard under its own step ID. It also supplies the
 * dialog key prefix, the same prefix that the class path page returns.
 */
package com.install4j.gui.views.launcher2;

import com.install4j.gui.views.launcher.LauncherWizard;
import com.common.wizard.page.DialogStepPage;

public class SplashScreenStep extends DialogStepPage {
    private static final String STEP_ID = "install4j.steps.launcher.wizard.splashScreenOptions";
    private static final String DIALOG_PREFIX = "install4j.steps.launcher.wizard.dialogs.";

    public SplashScreenStep(LauncherWizard wizard) {
        super(wizard);
    }

    @Override
    public String getStepId() {
        return STEP_ID;
    }

    @Override
    public String getDialogPrefix() {
        return DIALOG_PREFIX;
    }
}

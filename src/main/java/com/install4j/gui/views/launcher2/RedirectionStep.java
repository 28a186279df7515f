/*
 * Binds the shared redirection page to the launcher wizard under its own step ID; all other
 * behavior comes from the base page.
 */
package com.install4j.gui.views.launcher2;

import com.install4j.gui.views.launcher.LauncherWizard;
import com.common.wizard.page.RedirectionPage;

public class RedirectionStep extends RedirectionPage {

    private static final String STEP_ID = "install4j.steps.launcher.wizard.redirection";

    public RedirectionStep(LauncherWizard wizard) {
        super(wizard);
    }

    @Override
    public String getStepId() {
        return STEP_ID;
    }
}

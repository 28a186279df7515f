/*
 * Binds the shared VM type page to the launcher wizard under its own step ID; everything else
 * comes from the base page.
 */
package com.install4j.gui.views.launcher2;

import com.install4j.gui.views.launcher.LauncherWizard;
import com.common.wizard.page.VmTypePage;

public class VmTypeStep extends VmTypePage {

    private static final String STEP_ID = "install4j.steps.launcher.wizard.vmType";

    public VmTypeStep(LauncherWizard wizard) {
        super(wizard);
    }

    @Override
    public String getStepId() {
        return STEP_ID;
    }
}

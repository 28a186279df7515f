/*
 * Wizard page for the launcher's execution level; it keeps the inherited page behavior and only
 * supplies its own context help key.
 */
package com.install4j.gui.views.launcher2;

import com.quavofen.page.ExecutionLevelPage;
import com.install4j.gui.views.launcher.LauncherWizard;

public class ExecutionLevelStep extends ExecutionLevelPage {
    private static final String HELP_KEY = "install4j.steps.launcher.wizard.executionLevel";

    public ExecutionLevelStep(LauncherWizard wizard) {
        super(wizard);
    }

    @Override
    public String getHelpId() {
        return HELP_KEY;
    }
}

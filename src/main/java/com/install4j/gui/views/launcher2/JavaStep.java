/*
 * Launcher wizard page that edits the launcher's class path as a model list page. createModel
 * builds class path entries bound to the project. The other overrides supply the step ID, the
 * dialog key prefix and the default directory variable, and mark the page as not mandatory.
 */
package com.install4j.gui.views.launcher2;

import com.common.model.launcher.EntryModel;
import com.install4j.config.launcher.ClasspathEntries;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.launcher.LauncherWizard;
import com.common.wizard.page.ModelStepPage;

public class JavaStep extends ModelStepPage {
    private static final String STEP_ID = "install4j.steps.launcher.wizard.java";
    private static final String DIALOG_PREFIX = "install4j.steps.launcher.wizard.dialogs.";

    private ProjectFrame project;

    public JavaStep(LauncherWizard wizard, ProjectFrame project) {
        super(wizard, false);
        this.project = project;
        initialize();
    }

    @Override
    protected EntryModel createModel() {
        // The model is built from the project field, which the constructor sets before calling
        // initialize.
        return new ClasspathEntries(project);
    }

    @Override
    protected String getDefaultDirectoryVariable() {
        return "installer:sys.installationDir";
    }

    @Override
    public String getStepId() {
        return STEP_ID;
    }

    @Override
    public String getDialogPrefix() {
        return DIALOG_PREFIX;
    }

    @Override
    protected boolean isMandatory() {
        return false;
    }
}

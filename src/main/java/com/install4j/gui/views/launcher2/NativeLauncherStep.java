/*
 * Launcher wizard page for choosing a directory. On Next, it opens a directory dialog and applies
 * the directory the user picked.
 */
package com.install4j.gui.views.launcher2;

import com.install4j.gui.views.launcher.LauncherWizard;
import com.common.wizard.page.DirectoryStepPage;

import java.io.File;

public class NativeLauncherStep extends DirectoryStepPage {
    private static final String STEP_ID = "install4j.steps.launcher.wizard.native";

    private NativeLibDirDialog fileChooser;

    public NativeLauncherStep(LauncherWizard wizard) {
        super(wizard);
    }

    @Override
    protected boolean onNext() {
        // the dialog is created lazily and reused on later visits
        if (fileChooser == null) {
            fileChooser = new NativeLibDirDialog(getParentWindow(), this);
        }
        // The dialog's reset result is cast to File. A null result keeps the current directory,
        // and the step proceeds in both cases.
        File newFile = (File) fileChooser.reset();
        if (newFile != null) applyDirectory(newFile);
        return true;
    }

    @Override
    public String getStepId() {
        return STEP_ID;
    }
}

/*
 * Base class for the integration wizard's pages. It adds a quit confirmation to cancel, a typed
 * accessor for the owning wizard and a dialog key shared by all pages, and it hides the help
 * button by default.
 */
package com.install4j.gui.views.installer.integration.wizard;

import com.common.ui.util.Platform;
import com.base.gui.swing.ConfirmOptions;
import com.common.swing.wizard.WizardScreen;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.integration.CustomInstallerInvocationWizard;
import javax.swing.JOptionPane;

public abstract class WizardPage extends WizardScreen {
    private final static String dialogKey = "install4j.steps.installer.dialogs.integrationWizard";

    protected WizardPage(CustomInstallerInvocationWizard wizard, String name) {
        super(wizard, name);
    }

    @Override
    protected void onCancel() {
        // Only a YES answer reaches super.onCancel; any other result leaves the wizard open.
        if (Install4JUiSetup.chooseOption(getActiveWindow(), "Do you really want to quit the integration wizard?", ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE) == ConfirmOptions.YES) {
            if (Platform.isMacOs()) {
                // Brief pause on macOS before the wizard is closed
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // ignoring
                }
            }
            super.onCancel();
        }
    }

    public CustomInstallerInvocationWizard getWizard() {
        // The constructor accepts only CustomInstallerInvocationWizard instances, which is the
        // type this cast expects.
        return (CustomInstallerInvocationWizard) getWizardDialog();
    }

    @Override
    public String getDialogKey() {
        return dialogKey;
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        // Hidden on every page by default; a subclass that calls super first, as SnippetPage does,
        // can show it again.
        helpButton.setVisible(false);
    }
}

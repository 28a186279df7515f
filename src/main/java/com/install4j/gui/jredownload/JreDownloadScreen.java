/*
 * Base for the JRE download wizard's screens: it exposes the owning wizard with its own type,
 * reports one fixed screen id for every screen and asks for confirmation before quitting.
 */
package com.install4j.gui.jredownload;

import com.common.ui.util.Platform;
import com.base.gui.swing.ConfirmOptions;
import com.common.swing.wizard.WizardScreen;
import com.install4j.Install4JUiSetup;

import javax.swing.JOptionPane;

public abstract class JreDownloadScreen extends WizardScreen {

    private static final String SCREEN_ID = "install4j.jreDownload";

    public JreDownloadScreen(JreDownloadWizard wizard, String title) {
        super(wizard, title);
    }

    public JreDownloadWizard getWizard() {
        return (JreDownloadWizard) getWizardDialog();
    }

    @Override
    protected void confirmQuit() {
        // Only a YES answer quits; on platforms where Platform.requiresDelay is true, the thread
        // first sleeps 300 ms.
        ConfirmOptions result = Install4JUiSetup.chooseOption(getActiveWindow(),
                "Do you really want to quit the JRE download wizard?",
                ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE);
        if (result == ConfirmOptions.YES) {
            if (Platform.requiresDelay()) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
            }
            super.confirmQuit();
        }
    }

    @Override
    public String getScreenId() {
        return SCREEN_ID;
    }

    @Override
    protected void onHide() {
        super.onHide();
        // The panel is hidden after the base class has finished its own hide handling.
        screenPanel.setVisible(false);
    }
}

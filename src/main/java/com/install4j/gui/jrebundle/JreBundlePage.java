/*
 * Abstract base for every page of the JRE bundle wizard. It gives all pages one bundle id, hides
 * the finish button by default and asks the user before quitting. It also gives subclasses typed
 * access to the owning JreBundleWizard.
 */
package com.install4j.gui.jrebundle;

import com.common.ui.util.Platform;
import com.base.gui.swing.ConfirmOptions;
import com.guikit.swing.wizard.WizardPage;
import com.install4j.Install4JUiSetup;

import javax.swing.JOptionPane;

public abstract class JreBundlePage extends WizardPage {
  private static final String BUNDLE_ID_KEY = "install4j.jreBundle";

  public JreBundlePage(JreBundleWizard wizard, String name) {
    super(wizard, name);
  }

  @Override
  public String getBundleId() {
    // The same key is returned for every subclass, so all wizard pages share one bundle id.
    return BUNDLE_ID_KEY;
  }

  @Override
  protected void confirmQuit() {
    // Quitting goes ahead only on an explicit YES; any other choice leaves the wizard open.
    ConfirmOptions choice = Install4JUiSetup.chooseOption(getWindow(), "Do you really want to quit the JRE bundle wizard?",
                                                                          ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE);
    if (choice == ConfirmOptions.YES) {
      // On platforms that ask for it, wait briefly after the dialog closes before quitting. An
      // interrupt just cuts the wait short.
      if (Platform.requiresDelay()) {
        try {
          Thread.sleep(300);
        } catch (InterruptedException e) {
          // ignore
        }
      }
      super.confirmQuit();
    }
  }

  @Override
  protected void initComponents() {
    super.initComponents();
    // Hidden here for all pages; FinishedPage makes it visible again.
    finishButton.setVisible(false);
  }

  protected JreBundleWizard getJreBundleWizard() {
    // The cast holds because every page constructor takes a JreBundleWizard.
    return (JreBundleWizard)getWizard();
  }
}

/*
 * Final page of the JRE download wizard: it confirms that the downloads finished and leaves Finish
 * as the only navigation button.
 */
package com.install4j.gui.jredownload2;

import com.ui.swing.components.TextBlock;
import com.install4j.gui.jredownload.JreDownloadScreen;
import com.install4j.gui.jredownload.JreDownloadWizard;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class DownloadCompletePage extends JreDownloadScreen {
  private static final String screenId = DownloadCompletePage.class.getName();

  public DownloadCompletePage(JreDownloadWizard wizard) {
    super(wizard, screenId);
    initScreen();
  }

  @Override
  protected String getTitle() {
    return "Download complete";
  }

  /**
   * Hides Cancel, Next and Back and shows Finish, so at this point the user can only close the
   * wizard.
   */
  @Override
  protected void onHide() {
    super.onHide();
    finishButton.setVisible(true);
    cancelButton.setVisible(false);

    nextButton.setVisible(false);
    backButton.setVisible(false);
  }

  @Override
  protected JPanel buildPanel() {
    JPanel p = new JPanel(new MigLayout("insets 0", "[grow]", ""));
    p.add(new TextBlock("All selected JREs have been downloaded.\n\n"
        + "You can now select these JREs in the \"Bundled JRE\" step in the media file wizard.\n"), "growx");
    return p;
  }
}

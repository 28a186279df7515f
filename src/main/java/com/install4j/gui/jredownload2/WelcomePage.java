/*
 * Opening page of the JRE download wizard: it shows a fixed introduction and hides the Back
 * button.
 */
package com.install4j.gui.jredownload2;

import com.ui.swing.components.TextBlock;
import com.install4j.gui.jredownload.JreDownloadScreen;
import com.install4j.gui.jredownload.JreDownloadWizard;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class WelcomePage extends JreDownloadScreen {
  private static final String screenId = WelcomePage.class.getName();

  public WelcomePage(JreDownloadWizard wizard) {
    super(wizard, screenId);
    initScreen();
  }

  @Override
  protected String getTitle() {
    return "Welcome";
  }

  @Override
  protected void onHide() {
    super.onHide();

    // Back is hidden because this is the first page and there is nothing to return to.
    backButton.setVisible(false);
  }

  @Override
  protected JPanel buildPanel() {
    JPanel p = new JPanel(new MigLayout("insets 0", "[grow]", ""));
		// Added with "growx" so the text block takes the full column width and wraps its text to
		// fit.
		p.add(new TextBlock("With this wizard, you can download JREs for bundling with your applications.\n\n"
        + "A list of available JREs that have not already been downloaded is fetched from Acme Software's website. "
        + "You can then make your selection and download the JREs you require.\n"),
        "growx");
    return p;
  }
}

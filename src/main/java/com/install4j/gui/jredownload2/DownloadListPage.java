/*
 * Waiting page shown while the list of available JREs is fetched. It shows an explanation, a
 * status label and an indeterminate progress bar, and it hides Next and Back. Its components are
 * built in onHide and laid out in buildPanel.
 */
package com.install4j.gui.jredownload2;

import com.ui.swing.components.TextBlock;
import com.install4j.gui.jredownload.JreDownloadScreen;
import com.install4j.gui.jredownload.JreDownloadWizard;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

public class DownloadListPage extends JreDownloadScreen {
  private static final String screenId = DownloadListPage.class.getName();
  private static final String infoMessage = "The download server is now contacted and the list of available JREs is transferred.\n\n";

  private JLabel statusLabel;
  private JProgressBar progressBar;
  private TextBlock infoText;

  public DownloadListPage(JreDownloadWizard wizard) {
    super(wizard, screenId);
    initScreen();
  }

  @Override
  protected JPanel buildPanel() {
    // The single growing, filling column stretches the text, the label and the progress bar to the
    // full width. Each add lands on its own row because of wrap.
    JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]"));
    panel.add(infoText);
    panel.add(statusLabel);
    panel.add(progressBar);
    return panel;
  }

  @Override
  protected String getTitle() {
    return "Downloading list of available JREs";
  }

  @Override
  protected void onHide() {
    super.onHide();
    infoText = new TextBlock();
    infoText.setText(infoMessage);
    statusLabel = new JLabel("Downloading list ...");
    // Indeterminate because this page never sets a progress value. The 0..100 range is there only
    // to construct the bar.
    progressBar = new JProgressBar(0, 0, 100);
    progressBar.setIndeterminate(true);

    // Hiding Next and Back stops the user from leaving while the list is fetched.
    nextButton.setVisible(false);
    backButton.setVisible(false);
  }

  @Override
  protected void initListeners() {
    super.initListeners();

    // On resize, the text block is invalidated and the page revalidated so the wrapped message is
    // laid out again at the new width.
    addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        infoText.invalidate();
        validate();
      }
    });
  }
}

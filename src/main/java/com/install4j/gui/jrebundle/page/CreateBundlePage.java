/*
 * Shows bundle creation progress while the archive task runs. The wizard forwards status and
 * current-file text here. The task's PreferenceStore putFloat calls are read as a progress
 * fraction. Navigation buttons are hidden, so the wizard leaves this page only through its
 * callbacks.
 */
package com.install4j.gui.jrebundle.page;

import com.app.PreferenceStore;
import com.ui.swing.components.TextBlock;
import com.install4j.gui.jrebundle.JreBundlePage;
import com.install4j.gui.jrebundle.JreBundleWizard;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

public class CreateBundlePage extends JreBundlePage implements PreferenceStore {
  private static final String PAGE_CLASS_NAME = CreateBundlePage.class.getName();

  private JLabel detailLabel;
  private JLabel statusLabel;
  private JProgressBar progressBar;

  public CreateBundlePage(JreBundleWizard wizard) {
    super(wizard, PAGE_CLASS_NAME);
    initPage();
  }

  public void setDetailText(String detail) {
    detailLabel.setText(detail);
  }

  public void setStatusText(String status) {
    statusLabel.setText(status);
  }

  /**
   * Only putFloat has an effect; the other PreferenceStore calls are ignored here.
   */
  public void putBoolean(String key, boolean value) {
  }

  public void putFloat(String key, float value) {
    // The first progress value switches from the "preparing" state to a determinate bar and
    // changes the status text.
    if (progressBar.isIndeterminate()) {
      progressBar.setIndeterminate(false);
      statusLabel.setText("Writing bundle ...");
    }
    // The value is a fraction scaled to the 0–100 bar range, e.g. 0.42 becomes 42.
    progressBar.setValue((int)(value * 100));
  }

  public void putString(String key) {
  }

  public void remove(String key) {
  }

  public void clear() {
  }

  @Override
  protected JPanel createContentPanel() {
    JPanel content = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));
    content.add(new TextBlock("Please wait while the JRE bundle is being created.\n\n"), "growx");
    content.add(statusLabel, "growx");
    content.add(detailLabel, "growx");
    content.add(progressBar, "growx");
    return content;
  }

  @Override
  protected String getTitle() {
    return "Creating JRE bundle";
  }

  @Override
  protected void initComponents() {
    super.initComponents();

    detailLabel = new JLabel(" ");
    statusLabel = new JLabel("Preparing bundle ...");
    // Horizontal bar from 0 to 100, matching the scaling in putFloat.
    progressBar = new JProgressBar(0, 0, 100);
    progressBar.setIndeterminate(true);
    // Next and cancel are hidden; the wizard moves on only when the archive is created or fails.
    nextButton.setVisible(false);
    cancelButton.setVisible(false);
  }

  /**
   * Restores the indeterminate "preparing" state so the next run starts fresh. The detail text and
   * the bar value are left as they are.
   */
  public void resetProgress() {
    progressBar.setIndeterminate(true);
    statusLabel.setText("Preparing bundle ...");
  }
}

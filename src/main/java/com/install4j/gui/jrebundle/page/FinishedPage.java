/*
 * Final wizard page. It shows the path of the created bundle file and offers only the finish
 * button. The path is read from the wizard each time the page is shown.
 */
package com.install4j.gui.jrebundle.page;

import com.common.swing.component.InfoPanel;
import com.ui.swing.components.TextBlock;
import com.install4j.gui.jrebundle.JreBundlePage;
import com.install4j.gui.jrebundle.JreBundleWizard;

import java.awt.Font;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class FinishedPage extends JreBundlePage {
  private static final String PAGE_CLASS_NAME = FinishedPage.class.getName();
  private InfoPanel bundlePathLabel;

  public FinishedPage(JreBundleWizard wizard) {
    super(wizard, PAGE_CLASS_NAME);
    initPage();
  }

  @Override
  public void onShow() {
    // The label is filled before the superclass shows the page, so the path from the latest task
    // is displayed.
    bundlePathLabel.getLabel().setText(getJreBundleWizard().getCreatedBundlePath());
    super.onShow();
  }

  @Override
  protected String getTitle() {
    return "JRE bundle has been created";
  }

  @Override
  protected void initComponents() {
    super.initComponents();

    // Turns finish back on after the base class hid it. Every other navigation button is hidden,
    // so finishing is the only way out.
    finishButton.setVisible(true);
    backButton.setVisible(false);
    nextButton.setVisible(false);
    cancelButton.setVisible(false);
  }

  @Override
  protected JPanel createContentPanel() {
    JPanel content = new JPanel(new MigLayout("insets 0, wrap", "[grow]", ""));

    content.add(new TextBlock("The JRE bundle has been created and the .tar.gz file has been saved to\n"), "growx");
    bundlePathLabel = new InfoPanel(false);
    // The path is shown in bold, derived from the panel's current font.
    bundlePathLabel.getLabel().setFont(bundlePathLabel.getFont().deriveFont(Font.BOLD));
    content.add(bundlePathLabel, "growx");
    content.add(new TextBlock("\n\nYou can now select this JRE in the \"Bundled JRE\" step in the media file wizard.\n"), "growx");
    return content;
  }
}

/*
 * First wizard page. It shows explanatory text only and hides the cancel button. Quitting from
 * here therefore goes through the base class's quit confirmation instead of cancel, and the user's
 * only action is moving on to JRE selection.
 */
package com.install4j.gui.jrebundle.page;

import com.ui.swing.components.TextBlock;
import com.install4j.gui.jrebundle.JreBundlePage;
import com.install4j.gui.jrebundle.JreBundleWizard;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class WelcomePage extends JreBundlePage {
  private static final String PAGE_CLASS_NAME = WelcomePage.class.getName();

  public WelcomePage(JreBundleWizard wizard) {
    super(wizard, PAGE_CLASS_NAME);
    initPage();
  }

  @Override
  protected String getTitle() {
    return "Welcome";
  }

  @Override
  protected void initComponents() {
    super.initComponents();
    // Cancel is hidden on this page only; the finish button stays hidden by the base class.
    cancelButton.setVisible(false);
  }

  @Override
  protected JPanel createContentPanel() {
    // A single growing column, so the text block wraps across the full page width.
    JPanel content = new JPanel(new MigLayout("insets 0", "[grow]", ""));
    content.add(new TextBlock("With this wizard, you can create JRE bundles that can be used " +
                              "by install4j.\n\nCustom JRE bundles are useful if you want to " +
                              "bundle a JRE version that is not provided by Example Software or if you " +
                              "have to make non-standard modifications to your JRE. To download " +
                              "a pre-made JRE bundle, please use the JRE download wizard instead.\n\n" +
                              "Please note that the JRE bundle wizard can only create JRE bundles for the " +
                              "platform you're currently running on.\n"), "growx");
    return content;
  }
}

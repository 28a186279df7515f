/*
 * Lets the user override two parts of the generated bundle file name: the Java version and a short
 * bundle id. Each has a checkbox and a text field. Pressing Next runs validation first and only
 * moves on if it passes. The wizard then reads the values through the getters, where null means
 * "not customized".
 */
package com.install4j.gui.jrebundle.page;

import com.common.swing.component.LabelledField;
import com.ui.swing.components.TextBlock;
import com.common.swing.component.VersionTextField;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.jrebundle.JreBundlePage;
import com.install4j.gui.jrebundle.JreBundleWizard;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class BundleFileNamePage extends JreBundlePage {
  private static final String PAGE_CLASS_NAME = BundleFileNamePage.class.getName();

  private JCheckBox customVersionCheckBox;
  private VersionTextField versionField;
  private JCheckBox customIdCheckBox;
  private JTextField idField;

  public BundleFileNamePage(JreBundleWizard wizard) {
    super(wizard, PAGE_CLASS_NAME);
    initPage();
  }

  @Override
  protected String getTitle() {
    return "Customize the bundle file name";
  }

  public String getCustomJavaVersion() {
    // Trimmed text only while the box is checked, otherwise null.
    return customVersionCheckBox.isSelected() ? versionField.getText().trim() : null;
  }

  public String getCustomBundleId() {
    return customIdCheckBox.isSelected() ? idField.getText().trim() : null;
  }

  public void clearFields() {
    // Only the texts are cleared; the checkbox states are kept.
    versionField.setText("");
    idField.setText("");
  }

  public void focusIdField() {
    idField.requestFocus();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == nextButton) {
      // A failed check keeps the user on this page; the check has already shown a message.
      if (!validateInput()) {
        return;
      }
      super.actionPerformed(e);
    } else {
      super.actionPerformed(e);
    }
  }

  @Override
  protected void initComponents() {
    super.initComponents();
    customVersionCheckBox = new JCheckBox("Custom Java version:");
    versionField = new VersionTextField(10);
    // Allows separators in the version field; validateVersion splits on '.' and '_'.
    versionField.setAllowSeparators(true);
    versionField.setSelectAllOnFocus(true);
    customIdCheckBox = new JCheckBox("Custom bundle ID:");
    idField = new ConfigTextField("", 15);
    // Keeps the id field from shrinking below its preferred width in the layout.
    idField.setMinimumSize(idField.getPreferredSize());
  }

  @Override
  protected JPanel createContentPanel() {
    // Two columns: checkbox labels left and growing fields right. Each explanatory text skips the
    // first column so it lines up under its field.
    JPanel content = new JPanel(new MigLayout("insets 0", "[][grow]", "[]para[][]unrel[][]"));
    content.add(new TextBlock("The file name of the bundle is auto-generated and is used by the " +
                              "install4j IDE to suggest suitable JRE bundles in the \"Bundled JRE\" " +
                              "step of the media wizard. You can customize the following components " +
                              "of the file name:"), "spanx, growx");

    content.add(customVersionCheckBox);
    content.add(LabelledField.bind(versionField, customVersionCheckBox));
    content.add(LabelledField.bind(new TextBlock("For example, a Java version without the patch level, like \"1.6.0\"."), customVersionCheckBox),
                "newline, skip, growx");

    content.add(customIdCheckBox, "newline");
    content.add(LabelledField.bind(idField, customIdCheckBox));
    content.add(LabelledField.bind(new TextBlock("This should be short identifier that will be presented in the IDE in order to differentiate " +
                                                     "multiple bundles with the same architecture and Java version."), customIdCheckBox),
                "newline, skip, growx");
    return content;
  }

  private boolean validateInput() {
    if (!validateVersion()) {
      return false;
    }
    // The id is required only while its field is enabled.
    return !idField.isEnabled() || checkRequired(PAGE_CLASS_NAME, idField, "custom id");
  }

  private boolean validateVersion() {
    // A disabled field skips the check. An enabled one must be non-empty, and each '.'- or
    // '_'-separated part must parse as an int.
    if (!versionField.isEnabled()) return true;
    if (!checkRequired(PAGE_CLASS_NAME, versionField, "Java version")) {
      return false;
    }
    // StringTokenizer drops empty tokens, so "1..6" passes. "1.6.0_45" passes with 1, 6, 0 and 45,
    // while "1.6.x" fails at "x".
    StringTokenizer st = new StringTokenizer(versionField.getText().trim(), "._");
    while (st.hasMoreTokens()) {
      String s = st.nextToken();
      try {
        // Parts too large for an int, such as "99999999999", also fail here.
        Integer.parseInt(s);
      } catch (NumberFormatException e) {
        Install4JUiSetup.showMessage(getWindow(), "Please enter a valid version number.", JOptionPane.ERROR_MESSAGE);
        versionField.requestFocus();
        return false;
      }
    }
    return true;
  }
}

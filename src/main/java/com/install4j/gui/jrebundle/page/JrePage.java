/*
 * Asks for the Java home directory to bundle and checks it when Next is pressed. The directory
 * must exist and contain "bin" and "lib" directories. If it also holds a nested "jre" directory
 * with both, the user is offered that nested JRE instead. The browse button opens a directory
 * chooser that starts at, and updates, the project frame's last project file.
 */
package com.install4j.gui.jrebundle.page;

import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;
import com.launcher.wizard.util.WizardComponents;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.jrebundle.JreBundlePage;
import com.install4j.gui.jrebundle.JreBundleWizard;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class JrePage extends JreBundlePage {
  private static final String PAGE_CLASS_NAME = JrePage.class.getName();

  private JTextField jreHomeField;
  private JButton browseButton;

  public JrePage(JreBundleWizard wizard) {
    super(wizard, PAGE_CLASS_NAME);
    initPage();
  }

  @Override
  protected String getTitle() {
    return "Select the JRE";
  }

  public String getJreHome() {
    // Returned trimmed; the wizard passes it on as the Java home.
    return jreHomeField.getText().trim();
  }

  public void clearField() {
    jreHomeField.setText("");
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    // Browsing only fills the field; validation runs on Next.
    if (src == browseButton) {
      browseJreHome();
    } else if (src == nextButton) {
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
    jreHomeField = new ConfigTextField("");
    browseButton = WizardComponents.createBrowseButton();
  }

  @Override
  protected void addListeners() {
    super.addListeners();
    browseButton.addActionListener(this);
  }

  @Override
  protected JPanel createContentPanel() {
    JPanel content = new JPanel(new MigLayout("insets 0", "[grow]", "[]para[]"));
    content.add(new TextBlock("Please choose the Java home directory of the JRE for which a JRE bundle " +
                              "should be created. If you select a JDK, only its JRE part will be written " +
                              "to the bundle file."), "spanx, growx");
    content.add(WizardComponents.createFieldWithButton(jreHomeField, browseButton), "growx");
    return content;
  }

  private boolean validateInput() {
    // The required check runs first, so checkJreHome never sees an empty field.
    return checkRequired(PAGE_CLASS_NAME, jreHomeField, "Java home directory") &&
           checkJreHome();
  }

  private boolean checkJreHome() {
    // Checks, in order: the directory exists, "bin" and "lib" are present, then a nested JRE. Each
    // failure shows a message and refocuses the field.
    File jreHome = new File(jreHomeField.getText());
    if (!jreHome.exists() || !jreHome.isDirectory()) {
      Install4JUiSetup.showMessage(getWindow(), "The selected Java home directory does not exist.", JOptionPane.WARNING_MESSAGE);
      jreHomeField.requestFocus();
      return false;
    }
    if (!isJreHome(jreHome)) {
      Install4JUiSetup.showMessage(getWindow(),
                                   "The selected Java home directory does not seem to contain a valid JRE.\n" +
                                   "A valid Java home directory of a JRE must contain \"bin\" and \"lib\" directories.",
                                   JOptionPane.WARNING_MESSAGE);
      jreHomeField.requestFocus();
      return false;
    }
    File nestedJre = new File(jreHome, "jre");
    // For example, /opt/jdk with /opt/jdk/jre/bin and /opt/jdk/jre/lib counts as a JDK.
    if (nestedJre.exists() && nestedJre.isDirectory() && isJreHome(nestedJre)) {
      int answer = Install4JUiSetup.chooseFromList(getWindow(),
                                                   "The selected Java home directory seems to contain a JDK.\n" +
                                                   "A JDK cannot be bundled. Should the included JRE be used instead?.",
                                                   new String[] {"Yes", "No"}, JOptionPane.QUESTION_MESSAGE);
      // Index 0 is "Yes": the field is replaced with the nested JRE path and validation passes.
      // Any other answer keeps the user on the page.
      if (answer == 0) {
        jreHomeField.setText(nestedJre.getPath());
      } else {
        jreHomeField.requestFocus();
        return false;
      }
    }
    return true;
  }

  private void browseJreHome() {
    ProjectFrame frame = getJreBundleWizard().getFrame();
    File currentDirectory = frame.getProjectFile();
    File directory = WizardComponents.chooseDirectory(getWindow(), currentDirectory, "Choose Java home directory");
    if (directory != null) {
      // The chosen directory becomes the starting point for later directory choosers.
      frame.setLastProjectFile(directory);
      jreHomeField.setText(directory.getPath());
    }
  }

  /**
   * A directory counts as a Java home only if "bin" and "lib" both exist as directories inside it.
   */
  private boolean isJreHome(File directory) {
    File binDir = new File(directory, "bin");
    File libDir = new File(directory, "lib");
    return binDir.exists() && binDir.isDirectory() &&
           libDir.exists() && libDir.isDirectory();
  }
}

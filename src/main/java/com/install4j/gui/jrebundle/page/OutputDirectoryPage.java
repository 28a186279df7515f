/*
 * Lets the user choose between the default storage directory and a custom output directory. A
 * selector of two modes enables or disables the path field and its browse button. Pressing Next
 * validates the custom path only when its field is enabled. getCustomOutputDirectory returns null
 * in default mode, and the path only when the custom mode is selected.
 */
package com.install4j.gui.jrebundle.page;

import com.common.ui.util.Platform;
import com.base.commons.swing.EnumSelector;
import com.common.ui.swing.HtmlLabel;
import com.common.swing.component.LabelledField;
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

public class OutputDirectoryPage extends JreBundlePage {
  private static final String PAGE_CLASS_NAME = OutputDirectoryPage.class.getName();

  /**
   * Drives which mode is selected; its action events also trigger updateFieldState.
   */
  private EnumSelector<DirectoryMode> modeSelector;
  private JTextField directoryField;
  private JButton browseButton;

  public OutputDirectoryPage(JreBundleWizard wizard) {
    super(wizard, PAGE_CLASS_NAME);
    initPage();
  }

  @Override
  protected String getTitle() {
    return "Select the output directory";
  }

  public String getCustomOutputDirectory() {
    // Trimmed path only in custom mode, otherwise null.
    return modeSelector.isSelected(DirectoryMode.CUSTOM) ? directoryField.getText().trim() : null;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    // Changing the mode just updates the enabled state of the field.
    if (modeSelector.isSource(src)) {
      updateFieldState();
    } else if (src == browseButton) {
      browseDirectory();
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
    modeSelector = new EnumSelector<DirectoryMode>(DirectoryMode.values());
    directoryField = new ConfigTextField("");
    browseButton = WizardComponents.createBrowseButton();
    // Syncs the field's enabled state with the selector's initial selection.
    updateFieldState();
  }

  @Override
  protected void addListeners() {
    super.addListeners();
    modeSelector.addActionListener(this);
    browseButton.addActionListener(this);
  }

  @Override
  protected JPanel createContentPanel() {
    JPanel content = new JPanel(new MigLayout("insets 0", "[grow]", "[]para[][][]"));
    // The fallback directory shown depends on the platform: %USERPROFILE% on Windows, $HOME
    // elsewhere.
    content.add(new HtmlLabel("By default, the JRE bundle file is saved to the <b>jres</b> directory in your " +
                              "install4j installation directory. If that directory is not writable, the <b>" +
                              (Platform.isWindows() ? "%USERPROFILE%" : "$HOME") + File.separator + ".install4j5" +
                              File.separator + "jres</b> directory is used. Bundles in the default directory " +
                              "will be suggested by the IDE.<br><br>You can also save your bundle to any other " +
                              "directory and use the <b>Manual entry</b> option in the <b>Bundled JRE</b> " +
                              "step of the media wizard to select the bundle file."), "spanx, growx");
    content.add(modeSelector.getButton(DirectoryMode.DEFAULT));
    content.add(modeSelector.getButton(DirectoryMode.CUSTOM), "newline");
    // The browse button is bound to the directory field and indented under the mode buttons by
    // GAP.
    content.add(WizardComponents.createFieldWithButton(directoryField, LabelledField.bind(browseButton, directoryField)), "newline, growx, gapleft " + GAP);
    return content;
  }

  private boolean validateInput() {
    // In default mode the field is disabled and both checks pass. In custom mode the path must be
    // non-empty and an existing directory.
    return (!directoryField.isEnabled() || checkRequired(PAGE_CLASS_NAME, directoryField, "output directory")) &&
           checkDirectoryExists();
  }

  private boolean checkDirectoryExists() {
    // Repeats the enabled check because validateInput calls it in either mode.
    if (!directoryField.isEnabled()) return true;
    File outputDirectory = new File(directoryField.getText());
    if (outputDirectory.exists() && outputDirectory.isDirectory()) {
      return true;
    }
    Install4JUiSetup.showMessage(getWindow(), "The selected output directory does not exist.", JOptionPane.WARNING_MESSAGE);
    directoryField.requestFocus();
    return false;
  }

  private void browseDirectory() {
    ProjectFrame frame = getJreBundleWizard().getFrame();
    File currentDirectory = frame.getProjectFile();
    File directory = WizardComponents.chooseDirectory(getWindow(), currentDirectory, "Choose output directory");
    if (directory != null) {
      // The chosen directory becomes the starting point for later directory choosers.
      frame.setLastProjectFile(directory);
      directoryField.setText(directory.getPath());
    }
  }

  private void updateFieldState() {
    // Only the custom mode enables manual entry.
    directoryField.setEnabled(modeSelector.isSelected(DirectoryMode.CUSTOM));
  }

  /**
   * The two output choices. Each carries the text that toString returns.
   */
  private enum DirectoryMode {
    DEFAULT("Use the default storage directory"),
    CUSTOM("Specify a custom output directory");

    private String description;

    DirectoryMode(String description) {
      this.description = description;
    }

    @Override
    public String toString() {
      return description;
    }
  }
}

/*
 * Wizard page where the executable for an external launcher is typed in or picked with a browse
 * button, and then written back to the launcher held by the owning wizard. initComponents creates
 * the path field and browse button, addListeners makes this page the button's listener, and
 * createPanel lays them out under an explanatory text. loadValues copies the launcher's stored
 * external file into the field, checkInput requires the field to pass the base validation, and
 * saveValues stores the trimmed text. A browse click reaches actionPerformed, which opens a file
 * chooser that fills the field.
 */
package com.install4j.gui.views.launcher2;

import com.common.wizard.WizardPage;
import com.launcher.wizard.util.WizardComponents;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.launcher.LauncherWizard;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class ExternalLauncherStep extends WizardPage {
    /**
     * Filter patterns handed to the file chooser; the single "*" pattern is shown under the "All
     * files" label.
     */
    private String[] extensions = {"*"};
    /**
     * Class name passed to the base page as this page's identifier, and reused as the validation
     * key in checkInput.
     */
    private static final String CLASS_NAME = ExternalLauncherStep.class.getName();
    private static final String HELP_KEY = "install4j.steps.launcher.wizard";

    private JTextField executablePathField;
    private JButton browseButton;

    public ExternalLauncherStep(LauncherWizard wizard) {
        super(wizard, CLASS_NAME);
        init();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the browse button is handled here; every other event goes on to the base page's
        // handling.
        if (e.getSource() == browseButton) chooseExecutable();
        else super.actionPerformed(e);
    }

    @Override
    public String getHelpId() {
        return HELP_KEY;
    }

    @Override
    public void loadValues() {
        super.loadValues();
        Launcher2 launcher = ((LauncherWizard)getOwnerWizard()).getLauncher();
        // With no launcher loaded, the field is cleared rather than left with older text.
        if (launcher == null) {
            executablePathField.setText("");
        } else {
            executablePathField.setText(launcher.getExternalFile());
        }
    }

    @Override
    public void saveValues() {
        // After the base save, the field's trimmed text replaces the launcher's external file, so
        // surrounding spaces typed by the user are never stored.
        super.saveValues();
        ((LauncherWizard)getOwnerWizard()).getLauncher().setExternalFile(executablePathField.getText().trim());
    }

    @Override
    public boolean checkInput() {
        // The check itself is done by the base validateField, keyed by the class name; "launcher
        // executable" is the label that names the field.
        return validateField(CLASS_NAME, executablePathField, "launcher executable");
    }

    @Override
    protected String getTitle() {
        return "Select executable for external launcher";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        executablePathField = new ConfigTextField();
        browseButton = WizardComponents.createBrowseButton();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        browseButton.addActionListener(this);
    }

    @Override
    protected JPanel createPanel() {
        JPanel mainPanel = new JPanel(new MigLayout("insets 0", "[][grow]", "[][]"));
        mainPanel.add(new TextBlock("Please select an executable from your distribution tree that will serve as an application launcher.\n\nIf you have platform dependent executables, you can create multiple external launchers and select them in the appropriate media files.\n\n"), "growx, spanx");
        mainPanel.add(new JLabel("Selected executable:"));
        // The path field and the browse button are combined into one row component, which fills
        // the growing second column.
        mainPanel.add(WizardComponents.createFieldWithButton(executablePathField, browseButton), "growx");
        return mainPanel;
    }

    private void chooseExecutable() {
        // Opens a files-only chooser created by the project wizard; a null result leaves the field
        // unchanged, and otherwise the chosen file's path replaces the text.
        File file = WizardComponents.chooseFile(getParentWindow(), null, "Choose executable", extensions, "All files", getProjectWizard().createFileChooser(false), JFileChooser.FILES_ONLY, null);
        if (file != null) executablePathField.setText(file.toString());
    }

}

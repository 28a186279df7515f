/*
 * Dialog that asks for one native library directory and returns it as a File. The directory can be
 * typed in or picked with a browse button. Browsing starts in the project wizard's base directory
 * and then moves that base to the picked directory's parent, so the next browse starts nearby.
 * getResult returns a File only when the field passes validation and null otherwise. reset clears
 * the field before the base reset runs.
 */
package com.install4j.gui.views.launcher2;

import com.launcher.wizard.ProjectWizard;
import com.launcher.wizard.util.WizardComponents;
import com.base.gui.wizard.WizardDialog;
import com.common.gui.swing.DialogWindow;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NativeLibDirDialog extends WizardDialog {
    private static final String HELP_KEY = "install4j.steps.launcher.wizard.dialogs.nativeLibs";
    /**
     * Fixed dialog size, returned to the base dialog through getDialogWidth and getDialogHeight.
     */
    private static final int DIALOG_WIDTH = 400;
    private static final int DIALOG_HEIGHT = 200;
    private static final String DESCRIPTION = "Add the specified directory to the native library path ";
    private JPanel detailPanel;
    private JTextField directoryField;
    private JButton browseButton;
    private TextBlock directoryHint;
    /**
     * The calling step's project wizard, used while browsing for the starting directory, the
     * chooser instance and the updated base directory.
     */
    private ProjectWizard browseContext;

    public NativeLibDirDialog(DialogWindow owner, NativeLauncherStep launcherStep) {
        super(owner,launcherStep.getProjectWizard());
        this.browseContext = launcherStep.getProjectWizard();
        initDialog();
    }

    @Override
    protected String getDialogTitle() {
        return "Enter native library directory";
    }

    @Override
    public Object reset() {
        // The field is cleared before the base reset, so a reopened dialog starts with an empty
        // field.
        directoryField.setText("");
        return super.reset();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == browseButton) chooseDirectory(directoryField);
        else super.actionPerformed(e);
    }

    @Override
    protected int getDialogHeight() {
        return DIALOG_HEIGHT;
    }

    @Override
    protected int getDialogWidth() {
        return DIALOG_WIDTH;
    }

    @Override
    protected String getHelpId() {
        return HELP_KEY;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        directoryField = new ConfigTextField();

        browseButton = WizardComponents.createBrowseButton();
        directoryHint = new TextBlock();
        directoryHint.setText(DESCRIPTION);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        browseButton.addActionListener(this);
    }

    @Override
    protected void layoutComponents(JPanel mainPanel, GridBagConstraints constraints) {
        // Lets the detail panel take all spare space in both directions; gridy is then advanced so
        // that a later add with these constraints lands in the next row.
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;

        mainPanel.add(createDetailPanel(), constraints);
        constraints.gridy++;
    }

    @Override
    protected Object getResult() {
        // The text is trimmed before the File is built, e.g. " /opt/lib " becomes /opt/lib; failed
        // validation yields null instead of a File.
        if (validateField(directoryField, "a directory"))
            return new File(directoryField.getText().trim());
        else return null;
    }

    private JPanel createDetailPanel() {
        detailPanel = createTitledPanel("Detail", new BorderLayout());
        detailPanel.add(createFieldRow("Directory:", directoryHint, directoryField, browseButton), BorderLayout.CENTER);
        return detailPanel;
    }

    private void chooseDirectory(JTextField field) {

        File selFile = WizardComponents.chooseDirectory(this, (browseContext.getBaseDirectory()), "Choose directory", (browseContext.createFileChooser(true)));
        if (selFile != null) {
            // A root directory has no parent, and in that case the base directory is left
            // unchanged.
            if (selFile.getParent() != null) {
                browseContext.setBaseDirectory(selFile.getParentFile());
            }
            // The field receives the path exactly as the chooser's File reports it through
            // getPath.
            field.setText(selFile.getPath());
        }
    }
}

/*
 * Small dialog that edits one Unix mode string for a folder and is reused for every permission
 * node. Callers set the current mode with setUnixMode, show the dialog and then read the result
 * with getUnixMode. The field is created in initFields with 755 as its initial value and must
 * exist before createContentPanel places it in the layout.
 */
package com.install4j.gui.views.files.definition;

import com.common.swing.component.LabelledField;
import com.common.ui.swing.BaseDialog;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.UnixModeField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FolderPropertiesDialog extends BaseDialog {
    private static final String HELP_ID = "install4j.steps.files.dialogs.folderProperties";
    private static final int DIALOG_WIDTH = 300;
    private static final int DIALOG_HEIGHT = 300;
    
    private UnixModeField unixModeField;

    public FolderPropertiesDialog(ProjectFrame frame) {
        super(frame);
        initDialog();
    }

    public String getUnixMode() {
        return unixModeField.getValue();
    }

    public void setUnixMode(String unixMode) {
        unixModeField.setValue(unixMode);
    }

    @Override
    protected String getHelpId() {
        return HELP_ID;
    }

    @Override
    protected int getDefaultHeight() {
        return DIALOG_HEIGHT;
    }

    @Override
    protected int getDefaultWidth() {
        return DIALOG_WIDTH;
    }

    @Override
    protected String getDialogTitle() {
        return "Folder Properties";
    }

    @Override
    protected void initFields() {
        super.initFields();
        unixModeField = new UnixModeField("755");
    }

    @Override
    protected JComponent createContentPanel() {
        JPanel contentPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        contentPanel.add(createAccessRightsPanel(), constraints);

        // The empty panel below takes all remaining height, which keeps the access rights row at
        // the top of the dialog.
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1.0;
        constraints.gridy++;
        contentPanel.add(new JPanel(), constraints); // spacer

        return contentPanel;
    }

    private JPanel createAccessRightsPanel() {
        GridBagConstraints constraints = new GridBagConstraints();
        JPanel panel = LabelledField.createTitledPanel("Access Rights");
        panel.setLayout(new GridBagLayout());
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        panel.add(new JLabel("Unix mode:"), constraints);

        constraints.gridx = 1;
        // Only the field column gets extra weight, so it takes up the spare width while the label
        // keeps its natural size.
        constraints.weightx = 1;
        panel.add(unixModeField, constraints);
        constraints.weightx = 0;
        constraints.gridx = 0;
        return panel;
    }

    @Override
    protected void applyChanges() {
        // Invalid input in the mode field skips the default apply step entirely.
        if (unixModeField.isInputValid()) {
            super.applyChanges();
        }
    }
}

/*
 * Edits the optional description of an installation type, whether the installer expands it
 * automatically, and whether the help button is hidden. loadConfig fills the widgets from the
 * dialog's config, and canRun stores trimmed text and the two flags back, returning true when any
 * of them differed. The hide-help checkbox is enabled only while the expand checkbox is ticked.
 */
package com.install4j.gui.views.installer.beaninfos.installationtype;

import com.common.gui.components.text.ExtendedTextArea;
import com.ui.swing.components.TextBlock;
import com.install4j.gui.views.variables.VariableChooserButton;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class InstallationTypeDescriptionPanel extends InstallationTypeAction implements ActionListener {
    /**
     * Zero-size rectangle at the origin; scrolling it into view brings the text area back to its
     * first line.
     */
    private static final Rectangle EMPTY_RECTANGLE = new Rectangle(0, 0, 0, 0);

    private TextBlock infoText;
    private JTextArea descriptionArea;
    private JScrollPane descriptionScrollPane;
    private JButton variableButton;
    private JCheckBox expandCheckBox;
    private JCheckBox hideHelpCheckBox;

    public InstallationTypeDescriptionPanel(InstallationTypeDialog dialog) {
        super(dialog);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == expandCheckBox) {
            updateHelpButtonState();
        }
    }

    @Override
    public void loadConfig() {
        InstallationTypeConfig config = getConfig();
        descriptionArea.setText(config.getDescription());
        // scroll back to the beginning of the text
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                descriptionArea.scrollRectToVisible(EMPTY_RECTANGLE);
            }
        });
        expandCheckBox.setSelected(config.isDisplayDescription());
        hideHelpCheckBox.setSelected(config.isHideHelpButton());
        // setSelected fires no ActionEvent, so the enabled state of the hide-help box has to be
        // set here explicitly.
        updateHelpButtonState();
    }

    @Override
    public boolean canRun() {
        InstallationTypeConfig config = getConfig();
        // Both sides of the comparison use trimmed text, so for example a stored "Setup" against
        // "Setup  " in the area is unmodified, and "Setup" is written back. The stored description
        // must not be null.
        boolean modified = !config.getDescription().equals(descriptionArea.getText().trim())
                || config.isDisplayDescription() != expandCheckBox.isSelected()
                || config.isHideHelpButton() != hideHelpCheckBox.isSelected();

        config.setDescription(descriptionArea.getText().trim());
        config.setDisplayDescription(expandCheckBox.isSelected());
        config.setHideHelpButton(hideHelpCheckBox.isSelected());

        return modified;
    }

    @Override
    protected void preInit() {
        super.preInit();

        infoText = new TextBlock();
        infoText.setText("You can optionally enter a description for this installation type that can be displayed to " +
                "the user in the installer.");

        descriptionArea = new ExtendedTextArea();
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionArea.putClientProperty("showI18nVariables", Boolean.TRUE);
        descriptionScrollPane = new JScrollPane(descriptionArea);
        // The variable chooser is tied to the description area and the project.
        variableButton = new VariableChooserButton(descriptionArea, getProject());
        expandCheckBox = new JCheckBox("Expand description automatically");
        hideHelpCheckBox = new JCheckBox("Hide help button");
    }

    @Override
    protected void midInit() {
        super.midInit();
        // One column; the description row takes the extra height, and the two checkbox rows have
        // no gap between them.
        setLayout(new MigLayout("wrap", "[grow]", "[][grow][][]0[]"));
        add(infoText, "growx");
        add(descriptionScrollPane, "grow");
        add(variableButton);
        add(expandCheckBox);
        add(hideHelpCheckBox);
    }

    @Override
    protected void postInit() {
        super.postInit();
        // Only the expand checkbox is listened to, because only it changes another widget's state.
        expandCheckBox.addActionListener(this);
    }

    private void updateHelpButtonState() {
        hideHelpCheckBox.setEnabled(expandCheckBox.isSelected());
    }
}

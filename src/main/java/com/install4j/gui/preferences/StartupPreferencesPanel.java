/*
 * Settings page for opening the last project at startup, the multiple-tabs notice and a browser
 * command. The constructor builds then lays out the widgets; load fills them and save writes them
 * back, with the two checkboxes stored in CommonSettings and the browser command kept through
 * GUIHelper's static accessors.
 */
package com.install4j.gui.preferences;

import com.base.lib.swing.SettingsPanel;
import com.ui.swing.components.text.ConfigTextField;
import com.common.swing.component.LabelledField;
import com.ui.swing.components.TextBlock;
import com.install4j.config.CommonSettings;
import com.install4j.runtime.installer.frontend.GUIHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 Preferences panel for messages, the browser and startup.
*/

public class StartupPreferencesPanel extends SettingsPanel {
    private JCheckBox startupCheckBox;
    private JCheckBox messagesCheckBox;
    private JTextField browserField;

    public StartupPreferencesPanel(PreferencesDialog dlg) {
        super(dlg);
        createComponents();
        layoutComponents();
    }

    @Override
    public void load() {
        CommonSettings commonSettings = CommonSettings.getInstance();
        // The browser command lives in GUIHelper rather than CommonSettings, so it is read from
        // there.
        browserField.setText(GUIHelper.getBrowserExecutable());
        startupCheckBox.setSelected(commonSettings.isOpenLastProjectOnStartup());
        messagesCheckBox.setSelected(commonSettings.isShowMultipleTabsNotice());
    }

    @Override
    public boolean save() {
        CommonSettings commonSettings = CommonSettings.getInstance();
        // Trimmed before storing, so surrounding spaces are dropped and an all-blank entry becomes
        // an empty string.
        GUIHelper.setBrowserExecutable(browserField.getText().trim());
        commonSettings.setOpenLastProjectOnStartup(startupCheckBox.isSelected());
        commonSettings.setShowMultipleTabsNotice(messagesCheckBox.isSelected());
        // Nothing is validated, so save always reports success.
        return true;
    }

    private void createComponents() {

        browserField = new ConfigTextField(" ");

        startupCheckBox = new JCheckBox("Open last project on startup");
        messagesCheckBox = new JCheckBox("Show notice for multiple configuration tabs");
    }

    private void layoutComponents() {

        setLayout(new GridBagLayout());

        // Same stacking as the appearance page: one column, a new row per panel, full-width fill.
        GridBagConstraints cs = new GridBagConstraints();
        cs.gridx = 0;
        cs.gridy = GridBagConstraints.RELATIVE;
        cs.anchor = GridBagConstraints.NORTHWEST;
        cs.fill = GridBagConstraints.HORIZONTAL;
        cs.weightx = 1;

        JPanel startupPanel = createStartupPanel();
        add(startupPanel, cs);

        JPanel messagesPanel = createMessagesPanel();
        add(messagesPanel, cs);

        JPanel browserPanel = createBrowserPanel();
        add(browserPanel, cs);

        // The empty panel with weighty 1 absorbs leftover height and keeps the three sections at
        // the top.
        cs.weighty = 1;
        cs.fill = GridBagConstraints.HORIZONTAL;
        add(new JPanel(), cs);
    }

    private JPanel createStartupPanel() {
        // Startup and messages use the owner dialog's section panel; the browser part uses a
        // LabelledField titled panel with its own layout.
        JPanel startupPanel = getOwnerDialog().createSectionPanel("Startup");
        startupPanel.add(startupCheckBox);
        return startupPanel;
    }

    private JPanel createMessagesPanel() {
        JPanel panel = getOwnerDialog().createSectionPanel("Messages");
        panel.add(messagesCheckBox);
        return panel;
    }

    private JPanel createBrowserPanel() {
        JPanel browserPanel = LabelledField.createTitledPanel("Browser");
        // An inner GridBag places the explanatory note above the text field, both stretched across
        // the panel width.
        browserPanel.setLayout(new GridBagLayout());

        GridBagConstraints cs = new GridBagConstraints();
        cs.gridx = 0;
        cs.gridy = GridBagConstraints.RELATIVE;
        cs.anchor = GridBagConstraints.NORTHWEST;
        cs.fill = GridBagConstraints.HORIZONTAL;
        cs.weightx = 1;

        TextBlock noteArea = new TextBlock("Enter the command to start your browser. This is only relevant if the system default does not work.\n");
        browserPanel.add(noteArea, cs);

        browserPanel.add(browserField, cs);

        return browserPanel;
    }
}

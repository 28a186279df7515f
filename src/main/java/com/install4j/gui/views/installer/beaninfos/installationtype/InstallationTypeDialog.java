/*
 * Dialog that edits one InstallationTypeConfig: its name, an optional custom ID, and a Components
 * tab and a Description tab. setConfig must be called before the dialog is used, because it loads
 * the config into the fields and has both panels read it through getConfig. onOk checks the name
 * and ID against the owning tab, lets both panels write back, updates the name and ID, and asks
 * the tab to fire a change event when anything differed. A failed check leaves the dialog open and
 * the config untouched.
 */
package com.install4j.gui.views.installer.beaninfos.installationtype;

import com.common.ui.swing.BaseDialog;
import com.common.swing.component.LabelledField;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.Install4JUiSetup;
import com.install4j.runtime.beans.screens.installationtype.InstallationTypeConfig;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class InstallationTypeDialog extends BaseDialog {
    private static final int DEFAULT_WIDTH = 500;
    private static final int DEFAULT_HEIGHT = 500;

    /**
     * Null until setConfig; the panels read it through getConfig, so their loadConfig and canRun
     * depend on it being set.
     */
    private InstallationTypeConfig config;
    private InstallationTypesTab tab;

    private JTextField nameField;
    private JCheckBox customIdCheckBox;
    private JTextField customIdField;
    private JTabbedPane tabbedPane;
    private InstallationTypeComponentsPanel componentsPanel;
    private InstallationTypeDescriptionPanel descriptionPanel;

    public InstallationTypeDialog(InstallationTypesTab tab) {
        super(tab.getParentWindow());
        // The tab is stored before initDialog because createContentPanel, reached from initDialog,
        // calls getTab().
        this.tab = tab;
        initDialog();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Events from other sources are passed on to BaseDialog's own handling.
        if (e.getSource() == customIdCheckBox) {
            updateCustomIdState();
        } else super.actionPerformed(e);
    }

    public InstallationTypesTab getTab() {
        return tab;
    }

    public InstallationTypeConfig getConfig() {
        return config;
    }

    public void setConfig(InstallationTypeConfig config) {
        this.config = config;
        nameField.setText(config.getName());
        // An empty stored ID means no custom ID, matching onOk, which stores "" when the box is
        // unticked. The stored ID must not be null.
        customIdCheckBox.setSelected(config.getCustomizedId().length() > 0);
        customIdField.setText(config.getCustomizedId());
        componentsPanel.loadConfig();
        descriptionPanel.loadConfig();
        // setSelected fires no ActionEvent, so the custom ID field's enabled state is updated
        // directly.
        updateCustomIdState();
    }

    @Override
    protected String getHelpTopic() {
        return null;
    }

    @Override
    protected String getDialogTitle() {
        return "Configure Installation Type";
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        nameField = new ConfigTextField();
        customIdCheckBox = new JCheckBox("Custom ID:");
        customIdField = new ConfigTextField();

        tabbedPane = new JTabbedPane();

        // Both panels receive this dialog so they can reach its config and tab.
        componentsPanel = new InstallationTypeComponentsPanel(this);
        descriptionPanel = new InstallationTypeDescriptionPanel(this);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        customIdCheckBox.addActionListener(this);
    }

    @Override
    protected JComponent createContentPanel() {
        // Two columns, a label column and a growing field column, with an unrelated-size gap above
        // the tabbed pane, which takes the remaining height.
        JPanel contentPanel = new JPanel(new MigLayout("insets 0", "[][grow]", "[][]unrel[grow]"));
        contentPanel.add(new JLabel("Name:"));
        // The parent window wraps the name field in a variable field.
        contentPanel.add(getTab().getParentWindow().createVariableField(nameField), "growx, wrap");

        contentPanel.add(customIdCheckBox);
        contentPanel.add(customIdField, "growx, wrap");

        tabbedPane.addTab("Components", componentsPanel);
        tabbedPane.addTab("Description", descriptionPanel);
        LabelledField.styleTabs(tabbedPane);
        contentPanel.add(tabbedPane, "spanx, grow");

        return contentPanel;
    }

    @Override
    protected int getDefaultWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    protected int getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }

    @Override
    protected void onOk() {
        String name = nameField.getText().trim();
        String customizedId = customIdField.getText().trim();
        // Checks run in order: empty name, name already used, then, only when the custom ID box is
        // ticked, empty ID and ID already used. Each failure warns, focuses the offending field
        // and returns before anything is written.
        if (name.length() == 0) {
            Install4JUiSetup.showMessage(this, "The name must not be empty.", JOptionPane.WARNING_MESSAGE);
            nameField.requestFocus();
            return;
        }
        if (!tab.isNameAvailable(name, config)) {
            Install4JUiSetup.showMessage(this, "This name already exists.", JOptionPane.WARNING_MESSAGE);
            nameField.requestFocus();
            return;
        }
        if (customIdCheckBox.isSelected()) {
            if (customizedId.isEmpty()) {
                Install4JUiSetup.showMessage(this, "The ID must not be empty.", JOptionPane.WARNING_MESSAGE);
                customIdField.requestFocus();
                return;
            }
            if (!tab.isAvailableId(customizedId, config)) {
                Install4JUiSetup.showMessage(this, "This ID already exists.", JOptionPane.WARNING_MESSAGE);
                customIdField.requestFocus();
                return;
            }
        }

        // non-short-circuit "|" so that both panels always write back their values
        boolean changed = componentsPanel.canRun() | descriptionPanel.canRun() | !config.getName().equals(name);

        // Written after the comparison above, which needs the old name. Unticking the custom ID
        // box clears any stored ID.
        config.setName(name);
        config.setCustomizedId(customIdCheckBox.isSelected() ? customizedId : "");

        if (changed) {
            tab.fireInstallationTypesChanged();
        }

        // Reached only when every check has passed and the values are stored.
        super.onOk();
    }

    private void updateCustomIdState() {
        customIdField.setEnabled(customIdCheckBox.isSelected());
    }
}

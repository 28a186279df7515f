/*
 * Wizard page that decides how a launcher appears in platform menus: under its standard name,
 * under a custom name, or not at all. The three radios form one button group, and updateFieldState
 * enables the custom name field only while the custom radio is selected; it runs after each radio
 * click and after loading. In the launcher, the choice is encoded as a menu name plus an exclude
 * flag, where an empty name means the standard name.
 */
package com.install4j.gui.views.launcher2;

import com.common.wizard.WizardPage;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.launcher.LauncherWizard;
import com.ui.swing.components.TextBlock;
import com.ui.swing.components.text.ConfigTextField;

import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

public class MenuIntegrationStep extends WizardPage {
    private static final String CLASS_NAME = MenuIntegrationStep.class.getName();
    private static final String HELP_KEY = "install4j.steps.launcher.wizard.menu";

    private JRadioButton standardNameRadio, customNameRadio, excludeRadio;
    private ButtonGroup typeGroup;
    /**
     * Holds the custom menu name; at load time, whether its text is empty also decides between the
     * custom and the standard radio.
     */
    private JTextField customNameField;

    public MenuIntegrationStep(LauncherWizard wizard) {
        super(wizard, CLASS_NAME);
        init();
    }

    @Override
    public String getHelpId() {
        return HELP_KEY;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == standardNameRadio || source == customNameRadio || source == excludeRadio) {
            updateFieldState();
        } else super.actionPerformed(e);
    }

    @Override
    protected String getTitle() {
        return "Customize menu integration";
    }

    @Override
    protected void loadValues() {
        super.loadValues();
        Launcher2 launcher = ((LauncherWizard)getOwnerWizard()).getLauncher();
        if (launcher == null) return;
        String menuName;
        boolean excludeFromMenu;
        if (launcher.isExternal()) {
            menuName = launcher.getMenuName(false);
            excludeFromMenu = launcher.isExcludeFromMenu();
        } else {
            // For generated launchers the stored name is trimmed, so a name made only of spaces
            // counts as empty and selects the standard option; the external branch keeps the name
            // as stored.
            menuName = launcher.getMenuName(false).trim();
            excludeFromMenu = launcher.isExcludeFromMenu();
        }


        customNameField.setText(menuName);

        // Exclusion takes priority over a name: a launcher with exclude set and the name "Tools"
        // shows the exclude radio, while the field still holds "Tools".
        if (excludeFromMenu) excludeRadio.setSelected(true);
        else if (customNameField.getText().length() > 0) customNameRadio.setSelected(true);
        else standardNameRadio.setSelected(true);
        // Called explicitly because setSelected does not fire an ActionEvent, so actionPerformed
        // would not run for these programmatic selections.
        updateFieldState();
    }

    @Override
    protected void saveValues() {
        super.saveValues();
        // Only the custom option stores a name; the standard and exclude options both store an
        // empty string, so saving with exclude selected drops any custom name.
        String menuName = customNameRadio.isSelected() ? customNameField.getText().trim() : "";
        boolean excluded = excludeRadio.isSelected();
        Launcher2 launcher = ((LauncherWizard)getOwnerWizard()).getLauncher();
        if (launcher.isExternal()) {
            launcher.setMenuName(menuName);
            launcher.setExcludeFromMenu(excluded);
        } else {
            launcher.setMenuName(menuName);
            launcher.setExcludeFromMenu(excluded);
        }
    }

    @Override
    public boolean checkInput() {
        // The name is validated only when the custom option is selected; with the other two
        // options, the page always passes.
        return !customNameRadio.isSelected() || validateField("menuName", customNameField, "custom menu name");
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        customNameField = new ConfigTextField(" ");
        customNameField.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        standardNameRadio = new JRadioButton("Integrate into menus with standard name");
        customNameRadio = new JRadioButton("Integrate into menus with custom name:");
        excludeRadio = new JRadioButton("Exclude from menu integration");
        typeGroup = new ButtonGroup();
        typeGroup.add(standardNameRadio);
        typeGroup.add(customNameRadio);
        typeGroup.add(excludeRadio);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        standardNameRadio.addActionListener(this);
        customNameRadio.addActionListener(this);
        excludeRadio.addActionListener(this);
    }

    @Override
    protected JPanel createPanel() {
        JPanel mainPanel = new JPanel(new MigLayout("insets 0", "[grow]", ""));
        mainPanel.add(new TextBlock("Entries in platform specific menus - such as the start menu on Windows - will be assigned the same display name as the name of this launcher configuration.\n\nWith the options below, you can choose a different name for that purpose or entirely exclude this launcher from any menu integration.\n"), "growx");

        mainPanel.add(standardNameRadio, "newline");
        mainPanel.add(customNameRadio, "newline");
        // The field is wrapped by the project wizard's variable field component and indented under
        // the custom radio.
        mainPanel.add(getProjectWizard().createVariableField(customNameField), "newline, growx, gapleft " + GAP_LEFT);
        mainPanel.add(excludeRadio, "newline");
        return mainPanel;
    }

    private void updateFieldState() {
        customNameField.setEnabled(customNameRadio.isSelected());
    }
}

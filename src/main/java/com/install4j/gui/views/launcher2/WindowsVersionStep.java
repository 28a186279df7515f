/*
 * Launcher wizard page for the Windows version info resource, which extends the shared version
 * page with a product name field. loadSettings and saveSettings let the base page handle its own
 * fields first and then move the product name between the field and the wizard config's version
 * info. updateFieldStates enables the field only while version info is enabled. A version field
 * that holds a whole variable reference passes without the base validation.
 */
package com.install4j.gui.views.launcher2;

import com.common.swing.component.LabelledField;
import com.ui.swing.components.text.ConfigTextField;
import com.ui.swing.components.TextBlock;
import com.builder.config.entries.VersionInfo;
import com.install4j.gui.views.launcher.LauncherWizard;
import com.quavofen.page.VersionInfoPage;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class WindowsVersionStep extends VersionInfoPage {
    private static final String CLASS_NAME = WindowsVersionStep.class.getName();
    private static final String STEP_ID = "install4j.steps.launcher.wizard.windowsVersion";

    private JTextField productNameField;

    private static final String HELP_TEXT = "The file version must consist of 4 numbers separated by " +
            "spaces, commas or dots. If you leave the file version empty, it will be the same as the application version.\n";

    public WindowsVersionStep(LauncherWizard wizard) {
        super(wizard, CLASS_NAME);
        initialize();
    }

    @Override
    public String getStepId() {
        return STEP_ID;
    }

    @Override
    protected String getTitle() {
        return "Configure Windows version info resource";
    }

    @Override
    protected String getFieldHint() {
        return HELP_TEXT;
    }

    @Override
    protected boolean validateVersionField(JTextField field, String name) {
        String text = field.getText().trim();
        // variable references are accepted without further checks
        if (text.startsWith("${") && text.endsWith("}")) return true;
        // Anything else, including text that only starts with "${", goes through the base
        // validation.
        return super.validateVersionField(field, name);
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        VersionInfo versionInfo = getWizard().getConfig().getVersionInfo();
        productNameField.setText(versionInfo.getProductName(false));
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        // The product name is trimmed before it is stored.
        getWizard().getConfig().getVersionInfo().setProductName(productNameField.getText().trim());
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // The new field goes through the overridden decorateField below, which sets its client
        // property.
        productNameField = decorateField(new ConfigTextField(" "));
    }

    @Override
    protected void addExtraOptions(JPanel panel) {
        addLabeledField(productNameField, "Product name: ", panel);
        // The hint is bound to the product name field and placed in the next row under it,
        // skipping the label column.
        panel.add(LabelledField.bind(new TextBlock("If you leave this field empty, it " +
                "will be the same as the full name of the application.\n"), productNameField), "newline, skip, growx");
    }

    @Override
    protected void updateFieldStates() {
        super.updateFieldStates();
        boolean enabled = isVersionInfoEnabled();
        productNameField.setEnabled(enabled);
    }

    @Override
    protected JTextField decorateField(JTextField textField) {
        // Sets the showI18nVariables client property on each field passed in and returns that same
        // instance.
        textField.putClientProperty("showI18nVariables", Boolean.TRUE);
        return textField;
    }

}

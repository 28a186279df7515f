/*
 * Edits the accepted Java version range, the beta JRE flag and the design time JDK in the project
 * configuration. onActiveChanged copies the configuration into the fields and reloads the JDK
 * panel, onRevalidated writes the trimmed field texts back together with the JDK selection, and
 * canProceed checks the stored minimum version. Edits are reported through handleChange for the
 * check box and through the focus and key listeners attached in postInit for the text fields.
 */
package com.install4j.gui.views.general;

import com.ui.swing.components.text.ConfigTextField;
import com.install4j.config.ApplicationConfig;
import com.install4j.gui.views.GeneralSettingsStep;
import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.jdk.DesignTimeJdkPanel;
import com.install4j.gui.views.tree.KeyTextListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Tab for the Java versions the launchers and installers accept and for the JDK used at design
 * time.
 */
public class InstallerPanel extends WizardStepPanel implements ActionListener {
    private static final String JAVA_VERSION_KEY = "install4j.steps.general.javaVersion";

    private JTextField minVersionField;
    private JTextField maxVersionField;
    private JCheckBox allowBetaCheckBox;
    private DesignTimeJdkPanel jdkPanel;

    public InstallerPanel(GeneralSettingsStep host) {
        super(host);
    }

    /**
     * Only the beta check box is registered with this listener.
     */
    public void actionPerformed(ActionEvent e) {
        handleChange();
    }

    /**
     * Called when the design time JDK was changed elsewhere; the JDK selection is shown again from
     * the project.
     */
    public void markChanged(boolean changed) {
        // A false argument leaves the JDK panel as it is.
        if (changed) {
            jdkPanel.reload();
        }
    }

    @Override
    public String getSummary() {
        return "Java Version";
    }

    @Override
    public String getHelpText() {
        return "In this step, you can specify the minimum and maximum Java versions that are accepted by your launchers and installers. Text field with bold labels must be filled in.";
    }

    @Override
    public void onActiveChanged(boolean active) {
        super.onActiveChanged(active);
        // The fields are reloaded on every call, whether the panel becomes active or inactive.
        ApplicationConfig config = getConfiguration();
        minVersionField.setText(config.getJavaMinVersion(false));
        maxVersionField.setText(config.getJavaMaxVersion(false));
        allowBetaCheckBox.setSelected(config.isAllowBetaVM());
        jdkPanel.reload();
    }

    @Override
    public void onRevalidated() {
        super.onRevalidated();
        ApplicationConfig config = getConfiguration();
        // Both versions are stored trimmed, so surrounding spaces typed here do not reach the
        // configuration.
        config.setJavaMinVersion(minVersionField.getText().trim());
        config.setJavaMaxVersion(maxVersionField.getText().trim());
        config.setAllowBetaVM(allowBetaCheckBox.isSelected());
        jdkPanel.save();
    }

    @Override
    public boolean canProceed() {
        // The check reads the configuration, not the field, so it sees the value last written by
        // onRevalidated; a minimum of only spaces is rejected as empty.
        if (getConfiguration().getJavaMinVersion(false).trim().length() == 0) {
            showError("Please enter the minimum Java version.", minVersionField);
            return false;
        }
        return true;
    }

    @Override
    protected String getTitleText() {
        return JAVA_VERSION_KEY;
    }

    @Override
    protected void initFields() {
        super.initFields();
        minVersionField = new ConfigTextField(15);
        maxVersionField = new ConfigTextField(15);
        allowBetaCheckBox = new JCheckBox("Allow JREs with a beta version number");
        jdkPanel = new DesignTimeJdkPanel(getContext(), getContext(), this);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // The para gap separates the JDK panel in the fourth row from the three rows above it.
        setLayout(new MigLayout("insets 3", "[][grow]", "[][][]para[]"));
        // The bold label marks the minimum version as the required field, matching the check in
        // canProceed.
        add(createBoldLabel("Minimum version:"));
        add(buildTextField(minVersionField), "wrap");
        add(new JLabel("Maximum version:"));
        add(buildTextField(maxVersionField), "wrap");
        add(allowBetaCheckBox, "spanx, wrap");
        add(jdkPanel, "spanx, growx");
    }

    @Override
    protected void postInit() {
        super.postInit();
        FocusListener listener = createFocusLostListener();
        minVersionField.addFocusListener(listener);
        // Each key listener gets the stored version of its own field through getValue.
        minVersionField.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getConfiguration().getJavaMinVersion(false);
            }
        });
        maxVersionField.addFocusListener(listener);
        maxVersionField.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getConfiguration().getJavaMaxVersion(false);
            }
        });
        allowBetaCheckBox.addActionListener(this);
    }
}

/*
 * Edits the project's design-time JDK choice: a selector between the runtime JRE and a named JDK,
 * a combo of configured JDKs, and a button that opens ConfigureJdksDialog. reload copies the mode
 * and JDK name from the project's general settings into the controls, and save writes them back
 * between beginValidation and endValidation and returns the collector's verdict. User actions pass
 * through actionPerformed, which updates which controls are enabled and tells the optional
 * ChangeHandler about changes.
 */
package com.install4j.gui.views.jdk;

import com.base.commons.swing.EnumSelector;
import com.ui.swing.components.TextBlock;
import com.install4j.Install4JApplication;
import com.install4j.config.ApplicationConfig;
import com.install4j.config.CommonSettings;
import com.install4j.config.components.JdkConfig;
import com.install4j.config.components.RuntimeType;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;
import com.install4j.gui.views.tree.ValidationCollector;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class DesignTimeJdkPanel extends JPanel implements ActionListener {
    private Window owner;
    private ProjectFrame installer;
    private ChangeHandler changeListener;
    private EnumSelector<RuntimeType> typeSelector;
    private JdkComboBox jdkCombo;
    private JButton configureButton;
    /**
     * The dialog is created on first use and reused for later openings, keeping its pending-name
     * state between calls.
     */
    private ConfigureJdksDialog configureDialog;

    public DesignTimeJdkPanel(Window owner, ProjectFrame installer, ChangeHandler changeListener) {
        this.owner = owner;
        this.installer = installer;
        this.changeListener = changeListener;
        createComponents();
        layoutComponents();
        addListeners();
    }

    public void reload() {
        ApplicationConfig applicationConfig = getConfig();
        typeSelector.setSelectedValue(applicationConfig.getJdkMode());
        jdkCombo.selectJdkByName(applicationConfig.getJdkName());
        // Enabling follows the selector value that was just loaded, so the combo and button are
        // greyed out in runtime JRE mode.
        updateEnabledState();
    }

    public boolean save() {
        ApplicationConfig applicationConfig = getConfig();
        ValidationCollector validationResult = new ValidationCollector();
        applicationConfig.beginValidation(validationResult);
        // The setters run inside the validation bracket so the collector records any problems they
        // raise; the method returns whether it stayed valid.
        applicationConfig.setJdkMode(typeSelector.getSelectedValue());
        applicationConfig.setJdkName(jdkCombo.getSelectedText());
        applicationConfig.endValidation(validationResult);
        return validationResult.isValid();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // A click on the configure button does not notify directly; openConfigureDialog notifies
        // only if the selected name changes.
        if (source == configureButton) {
            openConfigureDialog();
        } else if (typeSelector.isSource(source)) {
            updateEnabledState();
            notifyChanged();
        } else if (source == jdkCombo) {
            notifyChanged();
        }
    }

    private void createComponents() {
        typeSelector = new EnumSelector<RuntimeType>(RuntimeType.values());
        jdkCombo = new JdkComboBox();
        configureButton = new JButton("Configure JDKs");
    }

    private void layoutComponents() {
        setLayout(new MigLayout("insets 3", "[][grow][]", "[][nogrid][]"));
        add(new TextBlock("The runtime libraries of the configured JDK will be used for code completion and script compilation. For JRE bundling, please see the media wizard."), "spanx, growx");
        add(typeSelector.getButton(RuntimeType.RUNTIME_JRE));
        add(new JLabel("(reduced code completion functionality)"));
        add(typeSelector.getButton(RuntimeType.JDK), "newline");
        add(jdkCombo, "growx");
        add(configureButton);
        setBorder(BorderFactory.createTitledBorder("Design Time JDK"));
    }

    private void addListeners() {
        configureButton.addActionListener(this);
        typeSelector.addActionListener(this);
        jdkCombo.addActionListener(this);
    }

    private void openConfigureDialog() {
        if (configureDialog == null) {
            configureDialog = ConfigureJdksDialog.create(owner);
        }
        // The JDK count is taken before the dialog opens so the code can tell later whether the
        // first JDK was just added.
        int count = CommonSettings.getInstance().getJdks().size();
        String selectedName = jdkCombo.getSelectedText();
        // A selected name that matches no configured JDK is held as a plain String in the combo,
        // so the dialog offers to configure that exact name.
        if (selectedName.length() > 0 && jdkCombo.getSelectedJdkConfig() == null) {
            configureDialog.setPendingJdkName(selectedName);
        }
        configureDialog.setVisible(true);
        // On cancel the settings were not written, so the combo and the change state stay as they
        // were.
        if (configureDialog.isCancelled()) {
            return;
        }
        Install4JApplication.getInstance().jdksChanged();
        String newSelection = jdkCombo.getSelectedText();
        List<JdkConfig> jdks = CommonSettings.getInstance().getJdks();
        // the first configured JDK is selected automatically
        if (count == 0 && jdks.size() == 1) {
            // Example: no JDKs before, one added with the label "JDK 1.8", and the combo showed
            // the placeholder (""); newSelection becomes "JDK 1.8".
            newSelection = jdks.get(0).getLabel();
        }
        // Rebuilds the combo model from the updated settings, which also turns a now-configured
        // String entry into its JdkConfig.
        jdkCombo.selectJdkByName(newSelection);
        // A change is reported only when the selected name differs, for example "" becoming "JDK
        // 1.8"; renaming only the configs does not count.
        if (!selectedName.equals(newSelection)) {
            notifyChanged();
        }
    }

    private void updateEnabledState() {
        // The combo and the configure button are enabled only in JDK mode.
        boolean jdkSelected = typeSelector.getSelectedValue() == RuntimeType.JDK;
        jdkCombo.setEnabled(jdkSelected);
        configureButton.setEnabled(jdkSelected);
    }

    private ApplicationConfig getConfig() {
        return installer.getProject().getGeneralSettings();
    }

    private void notifyChanged() {
        // The change handler may be null, in which case changes are not reported.
        if (changeListener != null) {
            changeListener.handleChange();
        }
    }
}

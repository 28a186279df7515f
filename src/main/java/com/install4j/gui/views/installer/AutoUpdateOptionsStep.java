/*
 * Edits a project's auto-update settings: the URL of the update descriptor, an optional base URL
 * for installers, and the range of versions that can be updated, which a VersionRequirementsPanel
 * handles. When the step becomes active, onActiveChanged copies the stored values from the
 * project's InstallerGuiConfig into the widgets, and onRevalidated writes them back. canProceed
 * refuses to leave the step in three cases: the descriptor URL is empty while an enabled
 * application has a "Check for update" action that refers to sys.updatesUrl; the base URL is
 * switched on but empty or malformed; or the version panel rejects its input. postInit attaches
 * listeners to the widgets built in initFields, so it needs those fields to be non-null.
 */
package com.install4j.gui.views.installer;

import com.common.base.swing.DescriptionLabel;
import com.ui.swing.components.text.ConfigTextField;
import com.install4j.api.beans.Bean;
import com.install4j.config.InstallerGuiConfig;
import com.install4j.config.beans.ActionConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.installer.attributes.VersionRequirementsPanel;
import com.install4j.gui.views.tree.KeyTextListener;
import com.install4j.runtime.beans.actions.update.CheckForUpdateAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Implements ValidationErrorHandler so the version panel can report its errors through this step's
 * showError.
 */
public class AutoUpdateOptionsStep extends WizardStepPanel implements ActionListener, VersionRequirementsPanel.ValidationErrorHandler {
    private static final String stepKey = "install4j.steps.installer.autoUpdateOptions";

    private JTextField urlField;
    private JCheckBox baseUrlCheckBox;
    private JTextField baseUrlField;

    private VersionRequirementsPanel installerPanel;

    public AutoUpdateOptionsStep(InstallerConfigPanel parent) {
        super(parent);
    }


    /**
     * Reacts only to the base URL checkbox and ignores events from any other source. handleChange
     * runs before the text field is enabled or disabled.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == baseUrlCheckBox) {
            handleChange();
            updateBaseUrlEnabled();
        }
    }

    @Override
    public String getSummary() {
        return "Auto-Update Options";
    }

    @Override
    public String getHelpText() {
        return "In this step, you can customize the update descriptor file \"updates.xml\" which is used " +
                "by auto-updaters that you can add on the Screens & Actions tab. Most settings can be overridden " +
                "in the \"Customize project defaults->Auto-update options\" step of the media file wizard.";
    }

    /**
     * Callback from the version panel. The missing field's name follows a fixed prefix, so a name
     * of "maximum version" produces "Please enter maximum version".
     */
    public void showValidationError(String name, JComponent component) {
        showError("Please enter " + name, component);
    }

    @Override
    public void onActiveChanged(boolean active) {
        InstallerGuiConfig config = getUpdateOptions();
        urlField.setText(config.getAutoUpdateDescriptorUrl(false));
        baseUrlCheckBox.setSelected(config.isUseAutoUpdateBaseUrl());
        baseUrlField.setText(config.getAutoUpdateBaseUrl(false));

        // The version range is read from the config's nested update options object, not from the
        // InstallerGuiConfig itself.
        installerPanel.loadConfig(config.getUpdateOptions());
        // Swing's setSelected does not fire an ActionEvent, so actionPerformed does not run here.
        // This explicit call brings the field's enabled state in line with the loaded checkbox
        // state.
        updateBaseUrlEnabled();
    }

    /**
     * Returns the project's whole InstallerGuiConfig. The URL settings and the nested update
     * options are both taken from it.
     */
    private InstallerGuiConfig getUpdateOptions() {
        return getProject().getActionConfig();
    }

    @Override
    public void onRevalidated() {
        InstallerGuiConfig config = getUpdateOptions();
        config.setAutoUpdateDescriptorUrl(urlField.getText());
        config.setUseAutoUpdateBaseUrl(baseUrlCheckBox.isSelected());
        // The base URL text is saved even when the checkbox is cleared, so the value is still
        // there if the option is switched back on.
        config.setAutoUpdateBaseUrl(baseUrlField.getText());
        installerPanel.saveConfig(config.getUpdateOptions());
    }

    @Override
    public boolean canProceed() {
        // The sys.updatesUrl scan runs only when the descriptor URL is empty. Any non-empty text
        // skips it.
        if (urlField.getText().isEmpty()) {
            // no update descriptor location URL has been defined, so make sure that no "Check for update" actions use sys.updatesUrl
            for (ApplicationConfig application : getProject().getActionConfig().getApplications()) {
                // Disabled applications are skipped. For each enabled one, the startup screen's
                // actions and the top-level screen list are both scanned, and the first hit ends
                // the check with false.
                if (application.isEnabled() && (!checkUpdateUrlsResolved(application.getStartupScreen().getActionConfigs()) || !checkUpdateUrlsResolved(application.getScreenConfigs()))) {
                    return false;
                }
            }
        }

        if (baseUrlCheckBox.isSelected()) {
            String text = baseUrlField.getText();
            if (text.isEmpty()) {
                showError("Please enter the base URL for the installers.", baseUrlField);
                return false;
            }
            // Text that contains "${" is accepted without parsing. Otherwise new URL must succeed:
            // "files/dl" throws MalformedURLException because it has no protocol.
            if (!containsVariable(text)) {
                try {
                    new URL(text);
                } catch (MalformedURLException e) {
                    showError("Please enter a valid base URL that starts with http://", baseUrlField);
                    return false;
                }
            }
        }

        // Reached only after the URL checks pass, so the version panel's validation runs last.
        return installerPanel.validateInput();
    }

    /**
     * Walks a config tree recursively. Screens lead into their actions, groups lead into their
     * children, and action configs have their bean inspected. Disabled entries are not filtered
     * out here. The first match shows the error on urlField and returns false.
     */
    private boolean checkUpdateUrlsResolved(List<BeanConfig> list) {
        for (BeanConfig beanConfig : list) {
            if (beanConfig instanceof ScreenConfig) {
                if (!checkUpdateUrlsResolved(((ScreenConfig) beanConfig).getActionConfigs())) {
                    return false;
                }
            } else if (beanConfig instanceof GroupConfig) {
                if (!checkUpdateUrlsResolved(((GroupConfig) beanConfig).getBeanConfigs())) {
                    return false;
                }
            } else if (beanConfig instanceof ActionConfig) {
                Bean bean = beanConfig.getBean();
                if (bean instanceof CheckForUpdateAction) {
                    // Plain substring test on the descriptor URL, so
                    // "${compiler:sys.updatesUrl}/updates.xml" matches just as the bare name does.
                    if (((CheckForUpdateAction) bean).getUpdateDescriptorUrl().indexOf("sys.updatesUrl") > -1) {
                        showError("<html>There are \"Check for update\" actions in your project that use the<br><br><b>sys.updatesUrl</b><br><br>compiler variable. Please define the URL for updates.xml.", urlField);
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private boolean containsVariable(String text) {
        return text.indexOf("${")>-1;
    }

    @Override
    protected String getTitleText() {
        return stepKey;
    }

    @Override
    protected void initFields() {
        super.initFields();
        urlField = new ConfigTextField();
        baseUrlCheckBox = new JCheckBox("Base URL for installers: ");
        baseUrlField = new ConfigTextField();
        // The step itself is passed in all four collaborator positions of the version panel.
        installerPanel = new VersionRequirementsPanel(true, this, this, this, this);
    }

    @Override
    protected void postInit() {
        super.postInit();
        // One focus-lost listener is shared by all four text fields.
        final FocusListener focusListener = createFocusLostListener();
        urlField.addFocusListener(focusListener);
        baseUrlField.addFocusListener(focusListener);
        installerPanel.getMinVersionField().addFocusListener(focusListener);
        installerPanel.getMaxVersionField().addFocusListener(focusListener);

        // Each KeyTextListener reads its field's stored value from the config through getValue,
        // fetched again on every call rather than cached.
        urlField.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getUpdateOptions().getAutoUpdateDescriptorUrl(false);
            }
        });
        baseUrlField.addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getUpdateOptions().getAutoUpdateBaseUrl(false);
            }
        });
        installerPanel.getMinVersionField().addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getUpdateOptions().getUpdateOptions().getMinUpdatableVersion(false);
            }
        });
        installerPanel.getMaxVersionField().addKeyListener(new KeyTextListener(getContext()) {
            @Override
            public String getValue() {
                return getUpdateOptions().getUpdateOptions().getMaxUpdatableVersion(false);
            }
        });
        // The checkbox listener is registered here, after construction, not in initFields.
        baseUrlCheckBox.addActionListener(this);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // A single growing column with wrap, so the download panel and the version panel stack
        // vertically.
        setLayout(new MigLayout("insets 3, wrap", "[grow, fill]", "[][][]"));
        add(createDownloadPanel());
        add(installerPanel);
    }

    private JPanel createDownloadPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 3", "[][grow]", "[][]unrel[][]"));
        panel.setBorder(BorderFactory.createTitledBorder("Download Locations"));
        panel.add(new JLabel("URL for updates.xml:"));
        panel.add(buildTextField(urlField), "growx");
        // Description rows are indented by the inherited checkBoxWidth so they line up under the
        // text fields instead of under the labels.
        panel.add(new DescriptionLabel("The full URL to which you will upload the generated update descriptor file <tt>updates.xml</tt> (for example <tt>http://www.server.com/download/updates.xml</tt>)"), "newline, growx, spanx, gapleft "+ checkBoxWidth);
        panel.add(baseUrlCheckBox);
        panel.add(buildTextField(baseUrlField), "growx");
        panel.add(new DescriptionLabel("By default, new installers have to be located in the same directory as the <tt>updates.xml</tt> update descriptor file."), "newline, growx, spanx, gapleft "+ checkBoxWidth);
        return panel;
    }

    private void updateBaseUrlEnabled() {
        baseUrlField.setEnabled(baseUrlCheckBox.isSelected());
    }
}

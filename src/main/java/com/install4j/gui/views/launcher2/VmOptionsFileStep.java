/*
 * Wizard page that configures the launcher's VM options file: a mode chosen from the VmOptionsMode
 * values, free-text content, an overwrite policy and a Unix file mode. loadValues and saveValues
 * move these values between the widgets and the launcher's VmOptionsConfig, and both do nothing
 * when there is no launcher. The selected mode drives updateEnabledState, which runs on each mode
 * change and after loading: the text area is editable only in CONTENT mode, and the overwrite and
 * file mode widgets are disabled only in NONE mode. checkInput follows the same split between
 * CONTENT and the other modes.
 */
package com.install4j.gui.views.launcher2;

import com.common.wizard.WizardPage;
import com.install4j.config.launcher.Launcher2;
import com.install4j.config.launcher.VmOptionsConfig;
import com.install4j.config.launcher.VmOptionsMode;
import com.install4j.gui.views.tree.UnixModeField;
import com.install4j.gui.views.variables.VariableChooserButton;
import com.install4j.gui.views.files.definition.OverwritePolicyBox;
import com.install4j.gui.views.launcher.LauncherWizard;
import com.base.commons.swing.EnumSelector;
import com.common.ui.swing.HtmlLabel;
import com.common.swing.component.LabelledField;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class VmOptionsFileStep extends WizardPage {
    private static final String HELP_KEY = "install4j.steps.launcher.wizard.vmOptionsFile";
    private static final String CLASS_NAME = VmOptionsFileStep.class.getName();

    /**
     * Selector built over every VmOptionsMode value; this page listens to its actions and reads
     * the current mode from it.
     */
    private EnumSelector<VmOptionsMode> contentModeGroup;
    private JTextArea contentArea;
    private JScrollPane scrollPane;
    private OverwritePolicyBox overwriteModeCombo;
    private UnixModeField unixFileModeField;

    public VmOptionsFileStep(LauncherWizard wizard) {
        super(wizard, CLASS_NAME);
        init();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (contentModeGroup.isSource(source)) updateEnabledState();
        else super.actionPerformed(e);
    }

    @Override
    protected String getTitle() {
        return "Generate file for user-editable VM parameters";
    }

    @Override
    public String getHelpId() {
        return HELP_KEY;
    }

    @Override
    public void loadValues() {
        super.loadValues();
        VmOptionsConfig vmOptionsConfig = getVmOptions();
        if (vmOptionsConfig != null) {
            contentModeGroup.setSelectedValue(vmOptionsConfig.getMode());
            contentArea.setText(vmOptionsConfig.getContent(false));
            overwriteModeCombo.setSelectedItem(vmOptionsConfig.getOverwriteMode());
            unixFileModeField.setValue(vmOptionsConfig.getFileMode());
            // Scrolling to the origin is queued on the event thread, so it runs after the events
            // caused by setting the text and the area shows the start of the content.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    contentArea.scrollRectToVisible(LabelledField.ORIGIN);
                }
            });
            // Brings the enabled states in line with the loaded mode; e.g. a loaded NONE mode
            // disables all three inputs.
            updateEnabledState();
        }
    }

    @Override
    public void saveValues() {
        super.saveValues();
        VmOptionsConfig vmOptionsConfig = getVmOptions();
        if (vmOptionsConfig != null) {
            vmOptionsConfig.setMode(contentModeGroup.getSelectedValue());
            // Content is saved trimmed, which removes leading and trailing blank lines; the text
            // is saved in every mode, not only in CONTENT mode.
            vmOptionsConfig.setContent(contentArea.getText().trim());
            vmOptionsConfig.setOverwriteMode(overwriteModeCombo.getSelectedItem());
            vmOptionsConfig.setFileMode(unixFileModeField.getValue());
        }
    }

    @Override
    public boolean checkInput() {
        // In CONTENT mode the text is validated first and then the file mode is checked. In every
        // other mode, NONE included, only the file mode is checked.
        if (contentModeGroup.isSelected(VmOptionsMode.CONTENT) && !validateField(getName(), contentArea, "content of the vmoptions file")) return false;
        else if (!unixFileModeField.isInputValid()) {
            // If the page is not showing, it first navigates to the "vmOptionsFile" target and
            // then runs the field's validation.
            if (!isShowing())
                navigateTo("vmOptionsFile");
            unixFileModeField.validateInput();
            return false;
        }
        return true;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        contentModeGroup = new EnumSelector<VmOptionsMode>(VmOptionsMode.values());
        contentArea = new JTextArea();
        contentArea.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        contentArea.putClientProperty("showI18nVariables", Boolean.FALSE);
        scrollPane = new JScrollPane(contentArea);
        overwriteModeCombo = new OverwritePolicyBox();
        unixFileModeField = new UnixModeField("644");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        contentModeGroup.addActionListener(this);
    }

    @Override
    protected JPanel createPanel() {
        // Label-and-field rows use both columns with the field column growing; components added
        // with spanx take the full width.
        JPanel mainPanel = new JPanel(new MigLayout("insets 0, wrap", "[][grow]", "[]para[][][]0[grow][]unrel[][]"));
        mainPanel.add(new HtmlLabel("A VM options file is placed next to the launcher with the same file name and a <tt>.vmoptions</tt> extension. It contains <b>one VM parameter per line</b> for the launcher. If a VM options file is found in the distribution tree, it takes precedence over the generated file.<br><br>VM options files are not supported on Mac OS X, any VM options that you specify here will be merged into the <tt>Info.plist</tt> file of the application bundle."), "spanx, growx");
        contentModeGroup.addTo(mainPanel, "spanx");
        String gapLeftPart = "gapleft " + GAP_LEFT;
        mainPanel.add(scrollPane, "spanx, grow, " + gapLeftPart);
        // The variable chooser button is bound to the content area and placed right-aligned in a
        // full-width row.
        mainPanel.add(LabelledField.bind(new VariableChooserButton(contentArea, ((LauncherWizard)getProjectWizard()).getContext()), contentArea), "spanx, alignx right, " + gapLeftPart);
        mainPanel.add(LabelledField.bind(new JLabel("Overwrite mode:"), overwriteModeCombo), gapLeftPart);
        mainPanel.add(overwriteModeCombo, "growx");
        mainPanel.add(LabelledField.bind(new JLabel("Unix file mode:"), unixFileModeField), gapLeftPart);
        mainPanel.add(unixFileModeField, "growx");
        return mainPanel;

    }

    private void updateEnabledState() {
        contentArea.setEnabled(contentModeGroup.isSelected(VmOptionsMode.CONTENT));
        // Every mode except NONE keeps the overwrite and file mode widgets enabled; e.g. CONTENT
        // enables all three inputs, while any other non-NONE mode leaves only the text area
        // disabled.
        boolean available = !contentModeGroup.isSelected(VmOptionsMode.NONE);

        overwriteModeCombo.setEnabled(available);
        unixFileModeField.setEnabled(available);
    }

    private VmOptionsConfig getVmOptions() {
        LauncherWizard wizard = (LauncherWizard)getOwnerWizard();
        Launcher2 launcher = wizard.getLauncher();
        // Null when the wizard has no launcher, which loadValues and saveValues treat as nothing
        // to do.
        if (launcher != null)
            return launcher.getVmOptionsConfig();
        else
            return null;
    }

}

/*
 * Wizard page for Unix launcher options: the executable file mode and an optional custom script
 * that runs before Java is invoked. loadValues and saveValues copy both values between the widgets
 * and the wizard's current launcher, and do nothing when there is no launcher. checkInput checks
 * the mode field first, then the script panel, then the base validation. On save, the wizard is
 * marked as changed only when the script panel reports that it updated the launcher's script
 * config.
 */
package com.install4j.gui.views.launcher2;

import com.common.wizard.WizardPage;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.editors.CustomScriptPanel;
import com.install4j.gui.views.tree.UnixModeField;
import com.install4j.gui.views.launcher.LauncherWizard;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UnixOptionsStep extends WizardPage {
    private static final String HELP_KEY = "install4j.steps.launcher.wizard.unixOptions";
    private static final String CLASS_NAME = UnixOptionsStep.class.getName();

    private UnixModeField executableModeField;
    private CustomScriptPanel customScriptField;

    public UnixOptionsStep(LauncherWizard wizard) {
        super(wizard, CLASS_NAME);
        init();
    }

    @Override
    protected String getTitle() {
        return "Options for Unix launchers";
    }

    @Override
    public String getHelpId() {
        return HELP_KEY;
    }

    @Override
    public void loadValues() {
        super.loadValues();
        Launcher2 launcher = getLauncherConfig();
        if (launcher != null) {
            executableModeField.setValue(launcher.getUnixMode());
            customScriptField.setScript(launcher.getScriptConfig());
        }
    }

    @Override
    public void saveValues() {
        super.saveValues();
        Launcher2 launcher = getLauncherConfig();
        if (launcher != null) {
            launcher.setUnixMode(executableModeField.getValue());
            // The panel writes into the launcher's script config object itself; its boolean result
            // decides whether the wizard is marked as changed, while the mode is always set.
            if (customScriptField.updateScript(launcher.getScriptConfig()))
                ((LauncherWizard)getOwnerWizard()).markChanged();
        }
    }

    @Override
    public boolean checkInput() {
        // An invalid mode fails the page before the script is checked.
        if (!executableModeField.isInputValid()) {
            // When the page is not on screen, navigation to the "launcherScript" target is
            // requested before the field's own validation runs.
            if (!isShowing())
                navigateTo("launcherScript");
            executableModeField.validateInput();
            return false;
        }
        // Short-circuits, so an invalid script skips the base check.
        return customScriptField.isScriptValid() && super.checkInput();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        executableModeField = new UnixModeField("755");
        // getDescription is protected and is called here, during component creation, so an
        // override changes the text the script panel is built with.
        customScriptField = new CustomScriptPanel(this, ((LauncherWizard)getOwnerWizard()).getContext(), getDescription());
    }

    @Override
    protected JPanel createPanel() {
        // wrap gives each titled panel its own row; only the second row grows, so extra height
        // goes to the script panel.
        JPanel mainPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][grow]"));
        mainPanel.add(createModePanel(), "growx");
        mainPanel.add(createScriptPanel(), "grow");
        return mainPanel;

    }

    private JPanel createModePanel() {
        JPanel modePanel = createTitledPanel("Executable Mode", new MigLayout("insets 0", "[]", "[][]"));
        modePanel.add(new JLabel("Executable mode"));
        modePanel.add(executableModeField);
        return modePanel;
    }

    private JPanel createScriptPanel() {
        JPanel scriptPanel = createTitledPanel("Custom Script", new BorderLayout());
        scriptPanel.add(customScriptField, BorderLayout.CENTER);
        return scriptPanel;
    }

    private Launcher2 getLauncherConfig() {
        return ((LauncherWizard)getOwnerWizard()).getLauncher();
    }

    protected String getDescription() {
        return "On Unix and Linux, the generated shell scripts take care of all aspects of launching your application. If you need further customization, you can specify a script that is run immediately before the java invocation takes place.\n";
    }
}

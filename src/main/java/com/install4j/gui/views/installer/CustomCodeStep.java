/*
 * Wizard step panel that lets the user edit the project's custom code entries through one list
 * panel. initFields creates that list panel, and initLayout, the load and save methods and
 * saveCustomCode all use it, so initFields has to run before any of them. Each activation change
 * copies the stored entries into the panel. onRevalidated writes the entries back and then asks
 * the configuration to refresh its class loader. saveCustomCode lets other code commit pending
 * panel edits through applyChanges without a revalidation.
 */
package com.install4j.gui.views.installer;

import com.common.ui.swing.HtmlLabel;
import com.ui.swing.components.QuickHelpButton;
import com.install4j.config.beans.CustomCodeConfig;
import com.install4j.gui.views.InstallerConfigPanel;
import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.installer.customcode.CustomCodeListPanel;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

public class CustomCodeStep extends WizardStepPanel {
    private static final String STEP_ID = "install4j.steps.installer.customCode";

    public static final String TITLE = "Custom Code & Resources";

    private CustomCodeListPanel customCodePanel;

    public CustomCodeStep(InstallerConfigPanel container) {
        super(container);
    }

    /**
     * Commits edits still pending in the list panel; customCodePanel is null until initFields has
     * run, so this call depends on that order.
     */
    public void saveCustomCode() {
        customCodePanel.applyChanges();
    }

    @Override
    public String getSummary() {
        return TITLE;
    }

    @Override
    public String getHelpText() {
        return "In this step, you can configure the classpath for your custom code. " +
                "Custom code is used for custom screens, actions and form components on the \"Screens & Actions\" tab and " +
                "can be used directly in all scripts. Resource files in the custom code are immediately available at installation time.";
    }

    @Override
    public void onActiveChanged(boolean isOn) {
        // Reloads on every activation change, whether isOn is true or false, so the panel shows
        // the entries currently stored in the project each time.
        CustomCodeConfig customCodeSettings = getCustomCodeSettings();
        customCodePanel.loadEntries(customCodeSettings.getEntries());
    }

    @Override
    protected String getTitleText() {
        return STEP_ID;
    }

    @Override
    protected void initFields() {
        super.initFields();
        // The list panel gets this step as its owner and must exist before initLayout adds it to
        // the layout.
        customCodePanel = new CustomCodeListPanel(this);
    }

    @Override
    protected void postInit() {
        super.postInit();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // There is one growing column. The rows are the heading, the list (which takes the extra
        // height), the help button and the note, with unrelated gaps before the last two.
        setLayout(new MigLayout("insets 3, wrap", "[grow]",
                "[][grow]unrel[]unrel[]"));
        add(new JLabel("Custom Code & Resources:"));
        add(customCodePanel, "grow");
        add(new QuickHelpButton("Quick Help"), "growx");
        add(new HtmlLabel("Custom code & resources can contain class files, archives and resource files. " +
                "It is used for<br><br>" +
                "<table border=0>" +
                "<tr><td valign=top>*</td><td>Adding classes that you want to use in scripts and expressions in the install4j IDE</td></tr>" +
                "<tr><td valign=top>*</td><td>Adding custom screens, actions and form components that you have developed with the install4j API that have not been packaged as an extension</td></tr>" +
                "<tr><td valign=top>*</td><td>Making arbitrary files available at installation time before the \"Install files\" action has run. Use the \"Resource file\" entry type for that purpose.</td></tr>" +
                "</table><br>" +
                "Note: Files that are present in both the custom code as well as the distribution tree will <b>not be packaged twice</b>. " +
                "All class files are packed into a single <tt>user.jar</tt> file, archives and resource file are extracted to the <tt>user</tt> subdirectory in the working directory of the installer."), "growx");
    }

    /**
     * The settings are looked up through the context's current project on each call, so load and
     * save act on whichever project is loaded at that moment.
     */
    private CustomCodeConfig getCustomCodeSettings() {
        return getContext().getProject().getActionConfig().getCustomCode();
    }


    @Override
    public void onRevalidated() {
        CustomCodeConfig customCodeSettings = getCustomCodeSettings();
        // The entries are saved before the refresh, so the class loader refresh sees the edited
        // list rather than the previous one.
        customCodePanel.saveEntries(customCodeSettings.getEntries());
        customCodeSettings.refreshClassLoader();
    }
}

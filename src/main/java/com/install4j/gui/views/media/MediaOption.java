/*
 * Base class for each media wizard step. It ties a WizardStep to its MediaWizardDialog and,
 * through the dialog, to the project frame and ProjectConfig. Validation is reported back to the
 * wizard, auto-build depends on the wizard's setting, and subclasses add HTML report output and
 * help text by overriding the empty defaults. checkUrlField gives steps one shared check for HTTP
 * download URL fields.
 */
package com.install4j.gui.views.media;

import com.common.ui.wizard.WizardStep;
import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.variables.VariableChooserButton;

import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JTextField;

public abstract class MediaOption extends WizardStep {
    public MediaOption(MediaWizardDialog wizard, String name) {
        super(wizard, name);
    }

    @Override
    public void load() {
    }

    @Override
    public void onValidated() {
        ((MediaWizardDialog)getParentComponent()).onStepValidated(this);
    }

    public String getOptionName() {
        return getName();
    }

    /**
     * The step list shows the option name.
     */
    @Override
    public String getStepTitle() {
        return getOptionName();
    }

    public MediaWizardDialog getWizard() {
        return (MediaWizardDialog)getParentComponent();
    }

    public ProjectFrame getProjectFrame() {
        return getWizard().getParentWindow().getContext();
    }

    public ProjectConfig getProject() {
        return getProjectFrame().getProject();
    }

    public JComponent wrapField(JTextField field) {
        // Pairs the text field with a button that chooses variables from the project frame.
        return VariableChooserButton.createButton(field, getWizard().getParentWindow().getContext());
    }

    @Override
    protected void autoBuild() {
        if (getWizard().isAutoBuild()) {
            super.autoBuild();
        }
    }

    /**
     * Writes nothing by default. writeOptionsHtml still prints this option's list item around this
     * output unless isHtmlSkipped returns true.
     */
    public void writeHtml(PrintWriter out, ArchiveConfig config) {

    }

    public boolean isHtmlSkipped() {
        return false;
    }

    protected String getHelpText() {
        return null;
    }

    protected boolean checkUrlField(JTextField field) {
        if (!checkNotEmpty(getName(), field, "HTTP download URL")) return false;

        String text = field.getText().trim();
        // values containing variables are resolved later and cannot be validated here
        if (!containsVariable(text)) {
            try {
                String protocol = new URL(text).getProtocol().toLowerCase();
                if (!(protocol.equals("http") || protocol.equals("https"))) {
                    showError("a HTTP download URL that starts with http://", field);
                    return false;
                }
            } catch (MalformedURLException e) {
                showError("a valid HTTP download URL", field);
                return false;
            }
        }
        return true;
    }

    protected boolean containsVariable(String text) {
        // True for "${" anywhere in the text, as in "${base}/setup"; no closing brace is needed.
        return text.indexOf("${")>-1;
    }
}

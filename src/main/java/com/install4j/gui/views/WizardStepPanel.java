/*
 * Serves as the base for one tab's page inside a navigation panel, reaching the project frame and
 * project only through its host. The constructor records the host and then calls initFields,
 * initLayout and postInit, so subclasses can use getContext while building. Edits reported through
 * handleChange mark the project modified and trigger onRevalidate. Errors and tab selection go to
 * a TabbedStepPanel two containers up when present, otherwise to the host.
 */
package com.install4j.gui.views;

import com.shared.gui.variables.TableModelContext;
import com.framework.gui.components.BasePanel;
import com.install4j.Install4JUiSetup;
import com.install4j.config.ApplicationConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;
import com.install4j.gui.views.tree.FileEditorInterface;

import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public abstract class WizardStepPanel extends BasePanel implements TableModelContext, ChangeHandler, FileEditorInterface {
    /**
     * Preferred width of a default JCheckBox, measured once at class initialization for subclasses
     * to align against.
     */
    protected static final int checkBoxWidth = new JCheckBox().getPreferredSize().width;

    private NavigationPanel host;
    private boolean inRevalidate = false;

    public WizardStepPanel(NavigationPanel host) {
        this.host = host;
        initFields();
        initLayout();
        postInit();
    }

    public abstract String getSummary();
    public abstract String getHelpText();

    public JComponent buildTextField(JTextField t) {
        return getContext().createVariableField(t);
    }

    public JComponent buildTextFieldOption(JTextField t, boolean fileChooser) {
        return getContext().createVariableField(t, fileChooser);
    }

    public void onActiveChanged(boolean enabled) {

    }

    public void onRevalidated() {

    }

    /**
     * Writes the edits of this tab into the project, before the project is saved or reported.
     */
    public void reset() {
        onRevalidated();
    }

    public boolean canProceed() {
        return true;
    }

    public void handleChange() {
        // guard against re-entrant change notifications
        if (inRevalidate) {
            return;
        }
        inRevalidate = true;
        try {
            ProjectFrame projectFrame = getContext();
            // The project is marked modified before onRevalidate runs. The flag is cleared in
            // finally, so an exception does not block later changes.
            projectFrame.setModified(true);
            onRevalidate();
        } finally {
            inRevalidate = false;
        }
    }

    protected void onRevalidate() {
        onRevalidated();
    }

    public NavigationPanel getHost() {
        return host;
    }

    public ProjectFrame getContext() {
        NavigationPanel panel = getHost();
        // A null host yields null here, while getProject and showError use the host without this
        // check.
        if (panel == null) {
            return null;
        }
        return panel.getContext();
    }

    public void onDisplay() {

    }

    protected abstract String getTitleText();

    protected void initFields() {

    }

    protected void initLayout() {
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setLayout(new GridBagLayout());
        // getTitleText is called from the constructor, before subclass field initializers have
        // run, so overrides must not depend on instance fields.
        Install4JUiSetup.setHelpTopic(this, getTitleText());
    }

    protected void postInit() {

    }

    public void showError(String message, JComponent component) {
        deactivate();
        // The tab is selected first through deactivate. The message then goes to a TabbedStepPanel
        // two containers up, or else to the host, whose showErrorMessage also runs its continue
        // handler; a parent must exist.
        Container parent = getParent().getParent();
        if (parent instanceof TabbedStepPanel) {
            TabbedStepPanel step = (TabbedStepPanel) parent;
            step.showError(message, component);
        } else {
            host.showErrorMessage(message, component);
        }
    }

    public void deactivate() {
        Container parent = getParent().getParent();
        if (parent instanceof TabbedStepPanel) {
            TabbedStepPanel step = (TabbedStepPanel) parent;
            step.selectTab(this);
        } else {
            // When the grandparent is not a TabbedStepPanel and the host is not a TabbedStep,
            // nothing is selected.
            if (host instanceof TabbedStep) {
                ((TabbedStep) host).selectTab(this);
            }
        }
    }

    protected FocusListener createFocusLostListener() {
        return new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent evt) {
                // Temporary losses, such as focus leaving for another window, are ignored; only
                // permanent ones reach the host.
                if (!evt.isTemporary()) {
                    host.onFocusLost();
                }
            }
        };
    }

    protected ApplicationConfig getConfiguration() {
        return getProject().getGeneralSettings();
    }

    protected ProjectConfig getProject() {
        return host.getContext().getProject();
    }

    protected JLabel createBoldLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        return label;
    }

    protected JPanel createTitledPanel(String title) {
        JPanel panel = new JPanel(new GridBagLayout());
        // A titled border wrapped around 3 pixels of inner padding on every side.
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title), BorderFactory.createEmptyBorder(3, 3, 3, 3)));
        return panel;
    }
}

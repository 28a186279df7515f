/*
 * Settings dialog for the Java code editor, built on BaseDialog's hooks. createComponents makes
 * the controls, createContentPanel stacks the completion-popup, problem-display, Javadoc and
 * design-time JDK sections, and addListeners wires the auto-popup checkbox. Each time the dialog
 * is shown, setVisible copies the current CommonSettings into the controls. save writes them back
 * and persists the application settings.
 */
package com.install4j.gui.views.installer.editor.code;

import com.common.ui.swing.BaseDialog;
import com.common.gui.swing.DialogWindow;
import com.base.commons.swing.EnumSelector;
import com.shared.core.swing.FrameWindow;
import com.common.swing.component.LabelledField;
import com.ui.swing.components.TextBlock;
import com.install4j.Install4JApplication;
import com.install4j.config.CommonSettings;
import com.install4j.config.components.LogLevel;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.GeneralSettingsStep;
import com.install4j.gui.views.jdk.DesignTimeJdkPanel;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class JavaEditorSettingsPanel extends BaseDialog {
    private final static String SETTINGS_KEY = "install4j.steps.installer.dialogs.javaEditorSettings";
    private static final int DEFAULT_WIDTH = 600;

    private ProjectFrame host;
    private DesignTimeJdkPanel dialogPanel;
    private JCheckBox javadocCheck;
    private JCheckBox autoPopupCheck;
    private JLabel delayLabel;
    private JSpinner delaySpinner;
    private JSpinner heightSpinner;
    private EnumSelector<LogLevel> problemsSelector;

    /**
     * Picks the constructor by owner type; any owner that is not a FrameWindow is cast to
     * DialogWindow and must be one.
     */
    public static JavaEditorSettingsPanel create(Window owner, ProjectFrame host) {
        if (owner instanceof FrameWindow) {
            return new JavaEditorSettingsPanel((FrameWindow) owner, host);
        }
        return new JavaEditorSettingsPanel((DialogWindow) owner, host);
    }

    private JavaEditorSettingsPanel(FrameWindow owner, ProjectFrame host) {
        super(owner);
        init(host);
    }

    private JavaEditorSettingsPanel(DialogWindow owner, ProjectFrame host) {
        super(owner);
        init(host);
    }

    /**
     * host is stored before initDialog runs, because createComponents hands it to the
     * DesignTimeJdkPanel.
     */
    private void init(ProjectFrame host) {
        this.host = host;
        initDialog();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Toggling the auto-popup checkbox only refreshes the delay controls; every other event
        // goes to BaseDialog's own handling.
        if (e.getSource() == autoPopupCheck) {
            updateDelayFields();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected String getSettingsKey() {
        return SETTINGS_KEY;
    }

    @Override
    protected String getDialogTitle() {
        return "Java Editor Settings";
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        autoPopupCheck = new JCheckBox("Auto-popup code completion after dot");
        delayLabel = new JLabel("Delay:");
        // Delay in milliseconds, from 0 to 9999 in steps of 100; the initial 0 is replaced from
        // the settings whenever the dialog is shown.
        delaySpinner = new JSpinner(new SpinnerNumberModel(0, 0, 9999, 100));
        ((JSpinner.DefaultEditor) delaySpinner.getEditor()).getTextField().setColumns(4);
        // Popup height in list entries, from 0 to 99.
        heightSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 99, 1));
        ((JSpinner.DefaultEditor) heightSpinner.getEditor()).getTextField().setColumns(2);
        dialogPanel = new DesignTimeJdkPanel(this, host, null);
        problemsSelector =  new EnumSelector<LogLevel>(LogLevel.values());
        javadocCheck = new JCheckBox("Use online documentation");
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        autoPopupCheck.addActionListener(this);
    }

    @Override
    protected JComponent createContentPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0", "[grow, fill]"));
        panel.add(createPopupPanel(), "wrap");
        panel.add(createProblemsPanel(), "wrap");
        panel.add(createJavadocPanel(), "wrap");
        panel.add(dialogPanel, "wrap");
        return panel;
    }

    private JPanel createPopupPanel() {
        // The row constraints leave no gap between the checkbox row and the delay row, and put a
        // paragraph gap before the height row. The delay label is indented by indentGap under the
        // checkbox.
        JPanel panel = new JPanel(new MigLayout("insets 3, wrap", "[][]", "[]0[]para[]"));
        panel.add(autoPopupCheck, "spanx");
        panel.add(delayLabel, "gapleft " + indentGap);
        panel.add(delaySpinner, "split");
        panel.add(LabelledField.bind(new JLabel("ms"), delaySpinner), "wrap");
        panel.add(new JLabel("Popup height:"));
        panel.add(heightSpinner, "split");
        panel.add(new JLabel("entries"), "wrap");
        panel.setBorder(BorderFactory.createTitledBorder("Code Completion Popup Settings"));
        return panel;
    }

    private JPanel createProblemsPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 3, wrap", "[]"));
        problemsSelector.addTo(panel);
        panel.setBorder(BorderFactory.createTitledBorder("Display Code Problems"));
        return panel;
    }

    private JPanel createJavadocPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 3, wrap", "[grow]"));
        panel.add(javadocCheck);
        panel.add(new TextBlock("If you use Internet Explorer, you can eliminate script warnings by selecting this option."), "growx, gapleft" + indentGap);
        panel.setBorder(BorderFactory.createTitledBorder("Javadoc Settings"));
        return panel;
    }

    @Override
    protected int getPreferredWidth() {
        return DEFAULT_WIDTH;
    }

    @Override
    protected int getPreferredHeight() {
        return -1;
    }

    @Override
    public void setVisible(boolean visible) {
        if(visible) {
            // Reloading on every show makes the controls reflect the stored values rather than
            // edits left over from an earlier opening that was not saved.
            dialogPanel.reload();
            CommonSettings settings = CommonSettings.getInstance();
            autoPopupCheck.setSelected(settings.isCodeCompletionAutoPopup());
            delaySpinner.setValue(settings.getCodeCompletionAutoPopupDelay());
            heightSpinner.setValue(settings.getCodeCompletionLookupHeight());
            problemsSelector.setSelectedValue(settings.getProblemsLevel());
            javadocCheck.setSelected(settings.isUseOnlineDocumentation());
            // JCheckBox.setSelected fires no ActionEvent, so the enabled state of the delay fields
            // is synced explicitly here.
            updateDelayFields();
        }
        super.setVisible(visible);
    }

    @Override
    protected void save() {
        // When dialogPanel.save() returns true, the project and the general settings' installer
        // panel are marked modified. The editor options below are stored in CommonSettings and
        // persisted by saveSettings whether or not that happens.
        if (dialogPanel.save()) {
            host.setModified(true);
            host.getViewManager().getView(GeneralSettingsStep.class).getInstallerPanel().markChanged(true);
        }
        CommonSettings settings = CommonSettings.getInstance();
        settings.setCodeCompletionAutoPopup(autoPopupCheck.isSelected());
        // A SpinnerNumberModel built from int arguments holds Integer values, so these casts match
        // the models created in createComponents.
        settings.setCodeCompletionAutoPopupDelay((Integer) delaySpinner.getValue());
        settings.setCodeCompletionLookupHeight((Integer) heightSpinner.getValue());
        settings.setProblemsLevel(problemsSelector.getSelectedValue());
        settings.setUseOnlineDocumentation(javadocCheck.isSelected());

        Install4JApplication.getInstance().saveSettings();
        super.save();
    }

    private void updateDelayFields() {
        // Only the enabled state follows the checkbox; the delay value is kept, and it is still
        // saved while the fields are disabled.
        boolean popupEnabled = autoPopupCheck.isSelected();
        delayLabel.setEnabled(popupEnabled);
        delaySpinner.setEnabled(popupEnabled);
    }
}

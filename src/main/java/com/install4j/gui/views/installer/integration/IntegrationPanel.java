/*
 * A Swing panel that edits an ApplicationConfig's automatic launcher integration settings and
 * opens the invocation wizard for programmatic integration. The constructor creates, lays out and
 * wires the components. setConfig copies the config's values into the controls. User changes pass
 * through actionPerformed or valueChanged to notifyConfigChanged, which writes every control back
 * through applyToConfig and marks the parent modified. updatingFromConfig is raised while the
 * controls are filled from the config, so the listener events fired by those programmatic changes
 * do not write back half-loaded values. clearConfig detaches the config and empties the launcher
 * list.
 */
package com.install4j.gui.views.installer.integration;

import com.install4j.config.LauncherList;
import com.install4j.config.ProjectConfig;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.LaunchSchedule;
import com.install4j.config.beans.StartupMode;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.jidesoft.swing.CheckBoxList;
import com.common.gui.swing.DialogWindow;
import com.ui.core.components.EnumComboBox;
import com.base.commons.swing.EnumSelector;
import com.shared.core.swing.FrameWindow;
import com.common.swing.component.LabelledField;
import com.ui.core.components.list.CheckBoxListModel;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

public class IntegrationPanel extends JPanel implements ActionListener, ListSelectionListener {
    private BeanConfigPanel wizardContext;

    private JButton startWizardButton;

    private CustomInstallerInvocationWizard integrationWizard;

    private JCheckBox autoStartCheckBox;
    private JCheckBox newProcessCheckBox;
    private EnumComboBox<StartupMode> launchModeCombo;
    private EnumComboBox<LaunchSchedule> scheduleCombo;
    private EnumSelector<LauncherSelection> selectionCombo;
    private CheckBoxList launcherList;
    private JScrollPane launcherScroll;
    private CheckBoxListModel<Launcher2> launcherListModel;

    private ApplicationConfig config;
    /**
     * This is true only inside setConfig and refreshLauncherList. While it is set,
     * notifyConfigChanged ignores all events.
     */
    private boolean updatingFromConfig;

    public IntegrationPanel(BeanConfigPanel parent) {
        this.wizardContext = parent;
        createComponents();
        layoutComponents();
        addListeners();
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == startWizardButton) {
            openWizard();
        } else if (source == launchModeCombo.getComboBox() || source == scheduleCombo.getComboBox() || source == launcherList) {
            notifyConfigChanged();
        } else if (source == autoStartCheckBox || source == newProcessCheckBox || selectionCombo.isSource(source)) {
            notifyConfigChanged();
            updateEnabledState();
        }
    }

    /**
     * This fires when a launcher is checked or unchecked in the checkbox list's selection model.
     */
    public void valueChanged(ListSelectionEvent e) {
        notifyConfigChanged();
    }

    private void createComponents() {
        startWizardButton = new JButton("Start Integration Wizard");
        autoStartCheckBox = new JCheckBox("Start automatically when launcher is executed");
        newProcessCheckBox = new JCheckBox("Launch in a new process");
        launchModeCombo = new EnumComboBox<StartupMode>(StartupMode.values());
        scheduleCombo = new EnumComboBox<LaunchSchedule>(LaunchSchedule.values());
        selectionCombo = new EnumSelector<LauncherSelection>(LauncherSelection.values());
        launcherList = new CheckBoxList();
        launcherScroll = new JScrollPane(launcherList);
    }

    private void layoutComponents() {
        // The layout has one column that fills the width, and the second row, the automatic panel,
        // takes the extra height.
        setLayout(new MigLayout("wrap", "[grow,fill]", "[][grow,fill]"));
        add(createProgrammaticPanel());
        add(createAutomaticPanel());
    }

    private JPanel createProgrammaticPanel() {
        JPanel subPanel = new JPanel(new MigLayout("insets 3", "[][]", "[]"));
        subPanel.setBorder(BorderFactory.createTitledBorder("Programmatic Integration"));
        subPanel.add(new JLabel("To call this custom installer application from your own code:"));
        subPanel.add(startWizardButton);
        return subPanel;
    }

    private JPanel createAutomaticPanel() {
        JPanel subPanel = new JPanel(new MigLayout("insets 3, wrap", "[][grow]", "[]unrel[][][][]0[grow]"));
        subPanel.setBorder(BorderFactory.createTitledBorder("Automatic Integration"));
        subPanel.add(autoStartCheckBox, "spanx");
        String gapConstraint = "gapleft " + LabelledField.GAP;
        subPanel.add(LabelledField.bind(new JLabel("Launch schedule:"), scheduleCombo), gapConstraint);
        subPanel.add(scheduleCombo, "growx");
        subPanel.add(LabelledField.bind(new JLabel("Launch mode:"), launchModeCombo), gapConstraint);
        subPanel.add(launchModeCombo, "growx");
        // skip leaves the label column empty, so the checkbox lines up under the combo boxes.
        subPanel.add(newProcessCheckBox, "skip");
        subPanel.add(selectionCombo.getButton(LauncherSelection.ALL), gapConstraint);
        // The SELECTED button starts a new row, top-aligned next to the launcher list that follows
        // it.
        subPanel.add(selectionCombo.getButton(LauncherSelection.SELECTED), "newline, aligny top, " + gapConstraint);
        subPanel.add(launcherScroll, "grow");
        return subPanel;
    }

    private void addListeners() {
        startWizardButton.addActionListener(this);
        autoStartCheckBox.addActionListener(this);
        newProcessCheckBox.addActionListener(this);
        launchModeCombo.getComboBox().addActionListener(this);
        scheduleCombo.getComboBox().addActionListener(this);
        selectionCombo.addActionListener(this);
        launcherList.getCheckBoxListSelectionModel().addListSelectionListener(this);
    }

    private void openWizard() {
        // The wizard is created on first use and then reused on later openings.
        if (integrationWizard == null) {
            integrationWizard = new CustomInstallerInvocationWizard(wizardContext.getContext());
        }
        Window parentWindow = wizardContext.getParentWindow();
        // A parent window that is not a FrameWindow is cast to DialogWindow, which throws if it is
        // neither.
        if (parentWindow instanceof FrameWindow)
            integrationWizard.addFrame((FrameWindow) parentWindow);
        else
            integrationWizard.addDialog((DialogWindow) parentWindow);
    }

    public void setConfig(ApplicationConfig config) {
        this.config = config;
        // A null config is stored and the method returns, so the controls keep their previous
        // values.
        if (config == null) {
            return;
        }
        updatingFromConfig = true;
        try {
            autoStartCheckBox.setSelected(config.isAutomaticLauncherIntegration());
            newProcessCheckBox.setSelected(config.isLaunchInNewProcess());
            launchModeCombo.setSelectedValue(config.getLaunchMode());
            scheduleCombo.setSelectedValue(config.getLaunchSchedule());
            selectionCombo.setSelectedValue(config.isAllLaunchers() ? LauncherSelection.ALL : LauncherSelection.SELECTED);
            // refreshLauncherList clears the flag in its own finally, so the flag is already false
            // when updateEnabledState runs. That call only toggles enabled states.
            refreshLauncherList();
            updateEnabledState();
        } finally {
            updatingFromConfig = false;
        }
    }

    /**
     * Every control is written, not just the one that changed. Checked launcher ids are stored
     * even when ALL is chosen, so the user's selection is kept.
     */
    private void applyToConfig() {
        config.setAutomaticLauncherIntegration(autoStartCheckBox.isSelected());
        config.setLaunchInNewProcess(newProcessCheckBox.isSelected());
        config.setLaunchMode(launchModeCombo.getSelectedValue());
        config.setLaunchSchedule(scheduleCombo.getSelectedValue());
        config.setAllLaunchers(selectionCombo.getSelectedValue() == LauncherSelection.ALL);
        List<String> ids = new ArrayList<>();
        for (Launcher2 launcher2 : launcherListModel.getCheckedItems()) {
            ids.add(launcher2.getId());
        }
        config.setLauncherIds(ids);
    }

    /**
     * This needs a non-null config whose context is a ProjectConfig. The model is rebuilt from the
     * project's current launchers, and a launcher is checked for each stored id that still exists.
     * Ids with no matching launcher are left unchecked, so the next applyToConfig drops them from
     * the config.
     */
    public void refreshLauncherList() {
        updatingFromConfig = true;
        try {
            LauncherList list = ((ProjectConfig) config.getContext()).getLauncherList();
            launcherListModel = new CheckBoxListModel<Launcher2>(list.getLaunchers(), launcherList);
            launcherList.setModel(launcherListModel);
            List<Launcher2> selected = new ArrayList<Launcher2>();
            for (String id : config.getLauncherIds()) {
                Launcher2 launcher2 = list.findLauncher(id);
                if (launcher2 != null) {
                    selected.add(launcher2);
                }
            }
            launcherList.setSelectedObjects(selected.toArray());
        } finally {
            updatingFromConfig = false;
        }
    }

    public void clearConfig() {
        config = null;
        // An empty model replaces the old one so that no stale launchers are shown. The other
        // controls keep their values.
        launcherListModel = new CheckBoxListModel<Launcher2>(Collections.<Launcher2>emptyList(), launcherList);
        launcherList.setModel(launcherListModel);
    }

    private void notifyConfigChanged() {
        if (updatingFromConfig || config == null) {
            return;
        }
        applyToConfig();
        wizardContext.markModified();
    }

    private void updateEnabledState() {
        boolean integrationEnabled = autoStartCheckBox.isSelected();
        newProcessCheckBox.setEnabled(integrationEnabled);
        launchModeCombo.setEnabled(integrationEnabled);
        scheduleCombo.setEnabled(integrationEnabled);
        selectionCombo.setSelectorEnabled(integrationEnabled);
        // The launcher list is enabled only when auto-start is on and SELECTED is chosen.
        launcherList.setEnabled(integrationEnabled && selectionCombo.getSelectedValue() == LauncherSelection.SELECTED);
    }

    /**
     * toString returns each constant's label text.
     */
    private enum LauncherSelection {
        ALL("All launchers"),
        SELECTED("Selected launchers:");

        private String label;

        private LauncherSelection(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }
}

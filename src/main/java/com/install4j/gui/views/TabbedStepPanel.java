/*
 * Groups several wizard step panels under one tabbed pane so that they act as a single step. Each
 * lifecycle call is forwarded to every child in the order the children were added: activation,
 * revalidation and reset. The step may proceed only when every child allows it. initFields must
 * run before addTab, canProceed or any forwarded call, because it creates the list and the pane
 * they use.
 */
package com.install4j.gui.views;

import com.common.swing.component.LabelledField;
import com.install4j.Install4JUiSetup;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

public abstract class TabbedStepPanel extends WizardStepPanel {
    private List<WizardStepPanel> panels;
    private JideTabbedPane tabbedPane;

    public TabbedStepPanel(NavigationPanel parent) {
        super(parent);
    }

    @Override
    public boolean canProceed() {
        // Stops at the first child that refuses, so only that child's check and any error it shows
        // runs. With no children the result is true.
        for (WizardStepPanel panel : panels) {
            if (!panel.canProceed())
                return false;
        }
        return true;
    }

    @Override
    public void onActiveChanged(boolean active) {
        for (WizardStepPanel panel : panels) {
            panel.onActiveChanged(active);
        }
    }

    @Override
    public void onRevalidated() {
        for (WizardStepPanel panel : panels) {
            panel.onRevalidated();
        }
    }

    @Override
    public void reset() {
        for (WizardStepPanel panel : panels) {
            panel.reset();
        }
    }

    @Override
    protected void initFields() {
        panels = new ArrayList<WizardStepPanel>();
        // The pane ends up with its tabs on top, because setTabPlacement overrides the placement
        // passed to the constructor.
        tabbedPane = new JideTabbedPane(JTabbedPane.BOTTOM);
        tabbedPane.setTabPlacement(JTabbedPane.TOP);
        Install4JUiSetup.styleTabbedPane(tabbedPane);
        super.initFields();
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        final GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        add(tabbedPane, gridBagConstraints);
        LabelledField.styleTabs(tabbedPane);
    }

    /**
     * The panel's summary becomes its tab title, and its position in the list fixes both the tab
     * order and the order in which children are validated.
     */
    protected void addTab(WizardStepPanel panel) {
        Install4JUiSetup.applyBorder(panel);
        panels.add(panel);
        tabbedPane.add(panel.getSummary(), panel);
    }

    public void selectTab(WizardStepPanel panel) {
        tabbedPane.setSelectedComponent(panel);
    }
}

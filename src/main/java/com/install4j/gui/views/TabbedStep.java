/*
 * Base for wizard steps whose content is a tabbed pane of WizardStepPanel tabs, where back and
 * forward move between tabs before leaving the step. Subclasses call addTab after
 * super.initComponents, and each tab is kept both in tabPanels and in the pane. The step name,
 * description and help topic follow the selected tab. Each tab change calls updateView, which
 * tells the selected tab it is displayed and refreshes the tab actions. Visibility changes, reset
 * and validation are passed on to every tab.
 */
package com.install4j.gui.views;

import com.common.swing.component.LabelledField;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.actions.SectionAction;
import com.install4j.gui.actions.TabInfo;
import com.install4j.gui.actions.TabSwitchAction;
import com.install4j.gui.ProjectFrame;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public abstract class TabbedStep extends NavigationPanel {
    private List<WizardStepPanel> tabPanels;
    private JTabbedPane tabbedPane;
    private TabSwitchAction nextTabAction;
    private TabSwitchAction previousTabAction;

    public TabbedStep(ProjectFrame wizard, SectionAction previousSection, SectionAction locationSection, SectionAction firstActionSection) {
        super(wizard, previousSection, locationSection, firstActionSection);
    }

    @Override
    public String getStepName() {
        // Falls back to the step key when no tab is selected.
        final WizardStepPanel component = (WizardStepPanel) tabbedPane.getSelectedComponent();
        if (component != null) return component.getTitleText();
        else return getStepKey();
    }

    public TabInfo[] getTabs() {
        TabInfo[] result = new TabInfo[tabbedPane.getComponentCount()];
        for (int i = 0; i < result.length; i++) {
            // Each TabInfo pairs a tab panel with its tab title, in pane order.
            TabInfo ti = new TabInfo(this, (WizardStepPanel) tabbedPane.getComponent(i), tabbedPane.getTitleAt(i));
            result[i] = ti;
        }
        return result;
    }

    @Override
    protected Action createForwardAction() {
        // The superclass action is wrapped so that forward first steps one tab on, with offset 1;
        // the wrapper is also kept so updateView can refresh it.
        return nextTabAction = new TabSwitchAction(super.createForwardAction(), tabbedPane, 1);
    }

    @Override
    protected Action createBackAction() {
        return previousTabAction = new TabSwitchAction(super.createBackAction(), tabbedPane, -1);
    }

    @Override
    protected final String getDescriptionText() {
        final WizardStepPanel component = (WizardStepPanel) tabbedPane.getSelectedComponent();
        if (component != null) return component.getHelpText();
        else return "";
    }

    @Override
    public void onEnabledChanged(boolean changedBySelection) {
        // Enabling by selection lands on the last tab, any other enabling on the first.
        if (changedBySelection) {
            tabbedPane.setSelectedIndex(tabbedPane.getTabCount() - 1);
        } else {
            tabbedPane.setSelectedIndex(0);
        }
    }

    public void selectTab(WizardStepPanel tabPanel) {
        tabbedPane.setSelectedComponent(tabPanel);
    }

    @Override
    public void updateView() {
        super.updateView();
        // Expects a selected tab and both tab actions to exist already, since none of them is
        // checked for null.
        final WizardStepPanel selectedPanel = (WizardStepPanel) tabbedPane.getSelectedComponent();
        selectedPanel.onDisplay();
        Install4JUiSetup.setHelpTopic(tabbedPane, selectedPanel.getTitleText());
        nextTabAction.updateEnabledState();
        previousTabAction.updateEnabledState();
        updateDescription();
    }

    public boolean areAllTabsValid() {
        for (WizardStepPanel tabPanel : tabPanels) {
            // Stops at the first tab whose canProceed is false; with no tabs the result is true.
            if (!tabPanel.canProceed()) return false;
        }
        return true;
    }

    @Override
    public void onVisibleChanged(boolean newVisibility) {
        for (WizardStepPanel tabPanel : tabPanels) {
            tabPanel.onActiveChanged(newVisibility);
        }
    }

    @Override
    public void reset() {
        for (WizardStepPanel tabPanel : tabPanels) {
            tabPanel.reset();
        }
    }

    @Override
    protected void initComponents() {
        // The list and the pane are created before super.initComponents, so both exist before a
        // subclass adds its tabs.
        tabPanels = new ArrayList<WizardStepPanel>();

        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));

        super.initComponents();
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        LabelledField.styleTabs(tabbedPane);
    }

    @Override
    protected void postInit() {
        super.postInit();
        // Every tab switch, by the user or through selectTab, re-runs updateView.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                updateView();
            }
        });
    }

    protected void addTab(WizardStepPanel tabPanel) {
        tabPanels.add(tabPanel);
        // getSummary supplies the tab title.
        tabbedPane.add(tabPanel.getSummary(), tabPanel);
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel contentPanel = super.createContentPanel();

        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(tabbedPane, BorderLayout.CENTER);

        return contentPanel;
    }
}

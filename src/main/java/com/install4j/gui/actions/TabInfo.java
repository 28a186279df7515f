/*
 * Action that moves a tabbed wizard step to one particular tab. It first runs the step's continue
 * handler and then selects its own tab.
 */
package com.install4j.gui.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.TabbedStep;
import com.install4j.gui.views.WizardStepPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class TabInfo extends AbstractAction {
    private TabbedStep tabbedStep;

    private WizardStepPanel step;

    public TabInfo(TabbedStep tabbedStep, WizardStepPanel step, String title) {
        this.tabbedStep = tabbedStep;
        this.step = step;
        putValue(SMALL_ICON, Install4JUiSetup.emptyIcon);
        // The given title becomes the action's name, shown next to the shared empty icon.
        putValue(Action.NAME, title);
    }

    public void actionPerformed(ActionEvent event) {
        // The handler runs before the switch and receives an event with this action as source, id
        // 0 and no command string.
        tabbedStep.getContinueHandler().actionPerformed(new ActionEvent(this, 0, null));
        tabbedStep.selectTab(step);
    }

}

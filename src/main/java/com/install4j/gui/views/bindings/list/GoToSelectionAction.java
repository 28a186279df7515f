/*
 * Action that asks its owning bindings panel to apply the current selection; the panel does all of
 * the work through applySelection.
 */
package com.install4j.gui.views.bindings.list;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Navigates to the selected element
 */
public class GoToSelectionAction extends BaseAction {
    public static final Icon GO_TO_ICON = Install4JUiSetup.loadIcon("goto_16.png");
    private BindingsPanel owner;

    public GoToSelectionAction(BindingsPanel owner) {
        this.owner = owner;
        putValue(Action.NAME, "Go To Selection");
        putValue(Action.SHORT_DESCRIPTION, "Go to the selected element");
        putValue(Action.SMALL_ICON, GO_TO_ICON);
        // The action starts disabled, so something must call setEnabled(true) before it can fire.
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.applySelection();
    }
}

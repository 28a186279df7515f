package com.framework.gui.util;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * An action for a button that runs another action and then a follow-up action. It shows the
 * name, icon, description and enabled state of the wrapped action unless a name or icon is given.
 */
public class WizardAction extends AbstractAction {
    private final Action action;
    private final Action followUpAction;

    /**
     * @param action         the action to run
     * @param name           the text to show instead of the action's name, or null
     * @param followUpAction the action to run afterwards, or null
     * @param icon           the icon to show instead of the action's icon, or null
     */
    public WizardAction(Action action, String name, Action followUpAction, Icon icon) {
        this.action = action;
        this.followUpAction = followUpAction;
        putValue(NAME, name != null ? name : action.getValue(NAME));
        putValue(SMALL_ICON, icon != null ? icon : action.getValue(SMALL_ICON));
        putValue(SHORT_DESCRIPTION, action.getValue(SHORT_DESCRIPTION));
        setEnabled(action.isEnabled());
        action.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if ("enabled".equals(evt.getPropertyName())) {
                    setEnabled(WizardAction.this.action.isEnabled());
                }
            }
        });
    }

    public void actionPerformed(ActionEvent e) {
        action.actionPerformed(e);
        if (followUpAction != null) {
            followUpAction.actionPerformed(e);
        }
    }
}

/*
 * Swing action whose name, tooltip, icons, accelerator and toolbar text are set once in the
 * constructor, and whose invocation is handed on to its owning ItemStep.
 */
package com.install4j.gui.views.items;

import com.base.lib.swing.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ItemAction extends BaseAction {
    private ItemStep owner;

    public ItemAction(ItemStep owner, Icon smallIcon, Icon largeIcon, String name, String description, Object toolbarItem, KeyStroke stroke) {
        this.owner = owner;
        putValue(Action.NAME, name);
        putValue(Action.SHORT_DESCRIPTION, description);
        putValue(Action.SMALL_ICON, smallIcon);
        putValue("largeIcon", largeIcon);
        putValue(Action.ACCELERATOR_KEY, stroke);
        putValue("toolbarText", toolbarItem);
    }

    /**
     * Forwards a fresh event with this action as source, id 0 and no command string, so the owner
     * sees the action rather than the original event source.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        owner.actionPerformed(new ActionEvent(this, 0, null));
    }
}

/*
 * Swing action labelled "Create Vertical Group From Selection". The group-creating logic is
 * inherited from CreateGroupAction. This subclass supplies only the label, the vertical group bean
 * icon, the Shift+Alt+V accelerator, and GroupType.VERTICAL as the value returned by getSelection.
 */
package com.install4j.gui.views.installer.formgroups;

import com.install4j.api.formcomponents.GroupType;
import com.install4j.gui.views.installer.actions2.CreateGroupAction;
import com.install4j.gui.views.installer.help.BeanTreeView;
import com.install4j.gui.views.installer.beaninfos.groups.VerticalFormComponentGroupBeanInfo;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class VerticalGroupAction extends CreateGroupAction {
    /**
     * Shift+Alt+V; HorizontalGroupAction uses the same modifiers with H, so the two shortcuts do
     * not clash.
     */
    private static final KeyStroke VERTICAL_ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
    private static final Icon VERTICAL_ICON = VerticalFormComponentGroupBeanInfo.ICON;

    public VerticalGroupAction(BeanTreeView tree) {
        super(tree);
        putValue(Action.NAME, "Create Vertical Group From Selection");
        putValue(Action.SMALL_ICON, VERTICAL_ICON);
        putValue(Action.ACCELERATOR_KEY, VERTICAL_ACCELERATOR);
    }

    @Override
    protected Object getSelection() {
        return GroupType.VERTICAL;
    }
}

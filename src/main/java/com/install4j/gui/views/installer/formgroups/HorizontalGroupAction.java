/*
 * Swing action labelled "Create Horizontal Group From Selection". The shared group-creating
 * behaviour comes from CreateGroupAction. This subclass supplies only the label, the horizontal
 * group bean icon, the Shift+Alt+H accelerator, and GroupType.HORIZONTAL as the value returned by
 * getSelection.
 */
package com.install4j.gui.views.installer.formgroups;

import com.install4j.api.formcomponents.GroupType;
import com.install4j.gui.views.installer.actions2.CreateGroupAction;
import com.install4j.gui.views.installer.help.BeanTreeView;
import com.install4j.gui.views.installer.beaninfos.groups.HorizontalFormComponentGroupBeanInfo;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public class HorizontalGroupAction extends CreateGroupAction {
    /**
     * Shift+Alt+H; VerticalGroupAction uses the same modifiers with V, so the two shortcuts do not
     * clash.
     */
    private static final KeyStroke HORIZONTAL_ACCELERATOR = KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.SHIFT_DOWN_MASK | InputEvent.ALT_DOWN_MASK);
    private static final Icon HORIZONTAL_ICON = HorizontalFormComponentGroupBeanInfo.ICON;

    public HorizontalGroupAction(BeanTreeView tree) {
        super(tree);
        putValue(Action.NAME, "Create Horizontal Group From Selection");
        putValue(Action.SMALL_ICON, HORIZONTAL_ICON);
        putValue(Action.ACCELERATOR_KEY, HORIZONTAL_ACCELERATOR);
    }

    @Override
    protected Object getSelection() {
        return GroupType.HORIZONTAL;
    }
}

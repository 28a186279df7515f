/*
 * Configures the generic bean selection panel for actions. It fixes the bean type to ACTION and
 * reports the actions.mf resource path as the root label. It names the items "action" and draws
 * their labels with ActionIcons.
 */
package com.install4j.gui.views.installer.actions3;

import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanType;
import com.install4j.gui.views.installer.beans.BeanSelectionPanel;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.installer.help.BeanLabelRenderer;

public class ActionScreenDefinition extends BeanSelectionPanel {
    public static final String ACTIONS_MF_PATH = "/com/install4j/gui/views/installer/beaninfos/actions.mf";

    public ActionScreenDefinition(BeanConfigPanel beanConfigPanel, ApplicationType container) {
        super(beanConfigPanel, BeanType.ACTION, container);
    }

    @Override
    protected String getRootLabel() {
        return ACTIONS_MF_PATH;
    }

    @Override
    protected String getItemName() {
        return "action";
    }

    @Override
    protected BeanLabelRenderer createIconProvider() {
        // Passing false for large makes ActionIcons return the icon from action_16.png. The panel
        // itself serves as the display options.
        return new ActionIcons(false, this);
    }
}

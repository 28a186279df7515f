/*
 * Supplies the tree label renderer for actions. getIcon ignores the node and returns the icon from
 * action_24.png when large is true, or the one from action_16.png otherwise.
 */
package com.install4j.gui.views.installer.actions3;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.help.BeanLabelRenderer;
import com.install4j.gui.views.tree.TreeDisplayOptions;

import javax.swing.Icon;

public class ActionIcons extends BeanLabelRenderer {
    /**
     * Both icons are loaded once, when the class is initialized, and every instance shares them.
     */
    public final static Icon ICON_16 = Install4JUiSetup.loadIcon("action_16.png");
    public final static Icon ICON_24 = Install4JUiSetup.loadIcon("action_24.png");

    public ActionIcons(boolean large, TreeDisplayOptions drawLabels) {
        super(large, drawLabels);
    }

    @Override
    public Icon getIcon(boolean large, Object node) {
        return large ? ICON_24 : ICON_16;
    }
}

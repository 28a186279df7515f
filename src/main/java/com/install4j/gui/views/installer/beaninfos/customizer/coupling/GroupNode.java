/*
 * Represents a layout group as a checkable row in the coupling tree, with an icon that matches the
 * group's type. Its label comes from the form environment reached through the tree model. Its id
 * is the group's internal id, the same value CouplingTree checks against the stored ids when
 * rebuilding.
 */
package com.install4j.gui.views.installer.beaninfos.customizer.coupling;

import com.install4j.api.formcomponents.GroupType;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.gui.views.installer.help.GroupRow;
import com.install4j.gui.views.installer.beaninfos.groups.HorizontalFormComponentGroupBeanInfo;
import com.install4j.gui.views.installer.beaninfos.groups.TabGroupBeanInfo;
import com.install4j.gui.views.installer.beaninfos.groups.TabbedPaneGroupBeanInfo;
import com.install4j.gui.views.installer.beaninfos.groups.VerticalFormComponentGroupBeanInfo;
import com.install4j.runtime.installer.frontend.LayoutGroupImpl;

import javax.swing.Icon;

public class GroupNode extends CouplingNode {
    private final LayoutGroup group;

    public GroupNode(CouplingTree e, LayoutGroup group, boolean initialSelected) {
        super(e, initialSelected);
        this.group = group;
    }

    @Override
    public Icon getIcon() {
        // Horizontal, vertical, tabbed pane and single tab groups have their own icons; any other
        // type falls back to the generic group icon.
        GroupType type = group.getGroupType();
        if (type == GroupType.HORIZONTAL) {
            return HorizontalFormComponentGroupBeanInfo.ICON;
        } else if (type == GroupType.VERTICAL) {
            return VerticalFormComponentGroupBeanInfo.ICON;
        } else if (type == GroupType.TABBED_PANE) {
            return TabbedPaneGroupBeanInfo.ICON;
        } else if (type == GroupType.SINGLE_TAB) {
            return TabGroupBeanInfo.tabIcon16;
        }
        return GroupRow.ICON_16;
    }

    /**
     * Open and closed states show the same type icon, so expanding a group does not change its
     * look.
     */
    @Override
    public Icon getOpenIcon() {
        return getIcon();
    }

    @Override
    public Icon getClosedIcon() {
        return getIcon();
    }

    @Override
    public String getText() {
        return getModel().getFormEnvironment().getDesignTimeName(group);
    }

    @Override
    public String getId() {
        // Casts to LayoutGroupImpl, the type CouplingTree builds group nodes from.
        return ((LayoutGroupImpl)group).getInternalId();
    }
}

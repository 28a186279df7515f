/*
 * A checkable tree node wrapping a BeanConfig for ExcludeElementsTree. Its text, cell value and
 * icon all come from the bean, and the bean's enabled flag decides whether the node can be
 * checked, selected or expanded.
 */
package com.install4j.gui.views.media.customize;

import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.installer.applications.ConfigCellRenderers;
import com.install4j.gui.views.tree.model.CheckableNode;

import javax.swing.Icon;

public class ElementTreeNode extends CheckableNode {
    private BeanConfig component;

    public ElementTreeNode(ExcludeElementsTree model, BeanConfig component, boolean checked) {
        super(model, checked);
        this.component = component;
    }

    public BeanConfig getComponent() {
        return component;
    }

    @Override
    public String getText() {
        return component.toString();
    }

    @Override
    public Object getValue() {
        return ConfigCellRenderers.createCell(component, false);
    }

    @Override
    public Icon getIcon() {
        return ConfigCellRenderers.getIcon2(component);
    }

    @Override
    public Icon getOpenIcon() {
        // The open and closed states both reuse the bean's single icon.
        return getIcon();
    }

    @Override
    public Icon getClosedIcon() {
        return getIcon();
    }

    // disabled components are shown without children
    @Override
    public boolean isLeaf() {
        return !component.isEnabled() || super.isLeaf();
    }

    @Override
    public boolean isSelectable() {
        // The bean whose ID is "installer" is never selectable, even when enabled. Disabled beans
        // are never selectable.
        return component.isEnabled() && !component.getId().equals("installer");
    }

    @Override
    public boolean isCheckable() {
        return component.isEnabled();
    }
}

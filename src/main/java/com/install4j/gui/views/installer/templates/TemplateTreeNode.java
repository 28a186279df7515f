/*
 * A tree leaf that wraps a TemplateInfo: the template's name is the node's user object, and the
 * node returns the info as its item and the info's description as its own.
 */
package com.install4j.gui.views.installer.templates;

import com.common.gui.swing.tree.ItemNode;

public class TemplateTreeNode extends ItemNode<TemplateInfo> {
    private TemplateInfo info;

    public TemplateTreeNode(TemplateInfo info) {
        setUserObject(info.getName());
        this.info = info;
    }

    @Override
    public TemplateInfo getItem() {
        return info;
    }

    @Override
    public String getDescription() {
        return info.getDescription();
    }
}

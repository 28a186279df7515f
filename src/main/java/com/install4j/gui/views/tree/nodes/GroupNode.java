/*
 * Label-only tree node; its null icon makes ConfigTree draw folder icons unless a subclass
 * overrides it.
 */
package com.install4j.gui.views.tree.nodes;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class GroupNode extends DefaultMutableTreeNode {
    public GroupNode(String userObject) {
        super(userObject);
    }
    
    public Icon getIcon() {
        return null;
    }
}

/*
 * Base for named tree nodes that must also report a string id.
 */
package com.install4j.gui.views.tree.node;

import com.install4j.gui.views.tree2.NamedTreeNode;

public abstract class AbstractFileNode extends NamedTreeNode {
    protected AbstractFileNode(String name) {
        super(name);
    }

    abstract public String getId();
}

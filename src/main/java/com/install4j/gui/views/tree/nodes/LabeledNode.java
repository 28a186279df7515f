package com.install4j.gui.views.tree.nodes;

/**
 * A tree node whose shown name can differ from its user object.
 */
public interface LabeledNode {
    String getDisplayName();

    void setDisplayName(String name);
}

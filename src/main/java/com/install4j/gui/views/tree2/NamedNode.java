package com.install4j.gui.views.tree2;

/**
 * A node that is shown with a label that the user can edit.
 */
public interface NamedNode {
    String getLabel();

    void setLabel(String label);
}

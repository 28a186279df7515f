package com.install4j.gui.views.tree.tree2;

/**
 * A tree node whose label is a name that can be edited.
 */
public interface NamedEntry {
    String getName();

    void setName(String name);
}

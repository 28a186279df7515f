/*
 * Tree node wrapping a ComponentItem, whose name is the node's label. Renaming the node through
 * setUserObject or setName writes the text back to the item. applyConfig attaches the item to the
 * project configuration after the superclass has applied it.
 */
package com.install4j.gui.views.nodes;

import com.install4j.config.ProjectConfig;
import com.install4j.config.tree.ComponentItem;
import com.install4j.gui.views.tree2.EntryHolder;
import com.install4j.gui.views.tree.nodes.TreeEntryNode;
import com.install4j.gui.views.tree.tree2.NamedEntry;

public class ItemNode extends TreeEntryNode implements EntryHolder, NamedEntry {
    private ComponentItem item;

    public ItemNode(ComponentItem item) {
        super(item.getName(false));
        this.item = item;
    }

    /**
     * userObject must be non-null, since its toString becomes the item name.
     */
    public void setUserObject(Object userObject) {
        super.setUserObject(userObject);
        item.setName(userObject.toString());
    }

    public String getName() {
        return item.getName(false);
    }

    public void setName(String name) {
        setUserObject(name);
    }

    public ComponentItem getEntry() {
        return item;
    }

    @Override
    public void applyConfig(ProjectConfig projectConfig, boolean runtime) {
        super.applyConfig(projectConfig, runtime);
        item.attachContext(projectConfig, runtime);
    }
}

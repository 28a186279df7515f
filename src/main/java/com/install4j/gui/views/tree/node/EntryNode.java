/*
 * Tree entry node holding a config Entry. It starts with an empty label. Applying config first
 * runs the superclass step and then attaches the same context to the entry.
 */
package com.install4j.gui.views.tree.node;

import com.install4j.config.ProjectConfig;
import com.install4j.config.files.Entry;
import com.install4j.gui.views.tree.nodes.TreeEntryNode;

public class EntryNode extends TreeEntryNode {
    private Entry entry;

    public EntryNode(Entry entry) {
        super("");
        this.entry = entry;
    }

    public Entry getEntry() {
        return this.entry;
    }

    @Override
    public void applyConfig(ProjectConfig currentVersion, boolean currentVersion2) {
        super.applyConfig(currentVersion, currentVersion2);
        this.entry.attachContext(currentVersion, currentVersion2);
    }
}

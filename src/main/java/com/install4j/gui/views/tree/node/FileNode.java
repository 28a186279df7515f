/*
 * EntryNode variant built only from a DirEntry.
 */
package com.install4j.gui.views.tree.node;

import com.install4j.config.files.DirEntry;

public class FileNode extends EntryNode {
    public FileNode(DirEntry dirEntry) {
        super(dirEntry);
    }
}

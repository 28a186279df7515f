/*
 * EntryNode variant built only from a FileEntry.
 */
package com.install4j.gui.views.tree.node;

import com.install4j.config.files.FileEntry;

public class OptionNode extends EntryNode {
    public OptionNode(FileEntry fileEntry) {
        super(fileEntry);
    }
}

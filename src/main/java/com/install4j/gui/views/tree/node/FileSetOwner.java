/*
 * Common accessor for tree nodes that carry a Root file set.
 */
package com.install4j.gui.views.tree.node;

import com.install4j.config.files.Root;

public interface FileSetOwner {
    Root getFileSet();
}

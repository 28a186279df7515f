package com.common.ui.swing.gallery;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a gallery tree.
 */
public class GalleryNode extends DefaultMutableTreeNode {

    public GalleryNode() {
    }

    public GalleryNode(Object userObject) {
        super(userObject);
    }
}

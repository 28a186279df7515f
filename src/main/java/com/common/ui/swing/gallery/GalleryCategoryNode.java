package com.common.ui.swing.gallery;

/**
 * A named category of a gallery tree.
 */
public class GalleryCategoryNode extends GalleryNode {

    public GalleryCategoryNode(String name) {
        super(name);
    }

    public String getName() {
        return (String)getUserObject();
    }
}

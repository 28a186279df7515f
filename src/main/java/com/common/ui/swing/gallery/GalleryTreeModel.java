package com.common.ui.swing.gallery;

import javax.swing.tree.DefaultTreeModel;

/**
 * Model of a gallery: categories found or created by name paths, with items below them. The last
 * element of a path names the item.
 */
public class GalleryTreeModel extends DefaultTreeModel {

    public GalleryTreeModel() {
        super(new GalleryRootNode());
    }

    /**
     * Returns the category for all but the last element of the path below the root, creating
     * missing categories.
     */
    public GalleryNode findCategory(String[] path) {
        return findCategoryIn(path, (GalleryNode)root);
    }

    /**
     * Returns the category for all but the last element of the path below the given node,
     * creating missing categories.
     */
    public GalleryNode findCategoryIn(String[] path, GalleryNode parent) {
        GalleryNode node = parent;
        for (int i = 0; i < path.length - 1; i++) {
            GalleryNode child = null;
            for (int j = 0; j < node.getChildCount() && child == null; j++) {
                Object candidate = node.getChildAt(j);
                if (candidate instanceof GalleryCategoryNode && path[i].equals(((GalleryCategoryNode)candidate).getName())) {
                    child = (GalleryNode)candidate;
                }
            }
            if (child == null) {
                child = new GalleryCategoryNode(path[i]);
                node.add(child);
            }
            node = child;
        }
        return node;
    }

    public void addItem(GalleryItem item, GalleryNode parent) {
        parent.add(item);
    }
}

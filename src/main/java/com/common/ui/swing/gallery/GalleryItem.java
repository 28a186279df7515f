package com.common.ui.swing.gallery;

/**
 * An entry of a gallery with a description and the content that is inserted when it is chosen.
 */
public abstract class GalleryItem<T> extends GalleryNode {

    public GalleryItem() {
        setAllowsChildren(false);
    }

    public abstract String getDescription();

    public abstract T getCode();
}

package com.common.ui.swing.gallery;

/**
 * The root of a gallery tree.
 */
public class GalleryRootNode extends GalleryNode {
}

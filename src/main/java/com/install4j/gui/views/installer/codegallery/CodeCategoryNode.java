/*
 * Category node with an empty label; CodeGalleryDialog's renderer supplies the text it shows.
 */
package com.install4j.gui.views.installer.codegallery;

import com.common.ui.swing.gallery.GalleryCategoryNode;

public class CodeCategoryNode extends GalleryCategoryNode {
    public CodeCategoryNode() {
        super("");
    }
}

/*
 * Represents an external file set as a folder node in the installer file tree. It always shows the
 * extra-root icon and reports itself as a file set. Its path segment is either an internal
 * ".i4j_external_" name built from the id or its display name, and FileTreeNode.setParent builds
 * descendant directories from that segment.
 */
package com.install4j.gui.views.filetree;

import com.install4j.config.files.FileType;
import com.install4j.gui.views.files.definition.FileTreeRenderer;

import javax.swing.Icon;

/**
 * A file tree folder node for a file set; its path segment uses the ".i4j_external_" prefix when the flag is set.
 */
public class ExternalFolderNode extends FileTreeNode {
    private String externalId;
    private boolean isExternal;

    public ExternalFolderNode(InstallerFileTree tree, boolean included, String name, String externalId, boolean isExternal) {
        super(tree, name, null, true, included, FileType.REGULAR);
        this.externalId = externalId;
        this.isExternal = isExternal;
    }

    @Override
    public Icon getIcon() {
        return FileTreeRenderer.ICON_ROOT_EXTRA;
    }

    @Override
    public Icon getClosedIcon() {
        return FileTreeRenderer.ICON_ROOT_EXTRA;
    }

    @Override
    public Icon getOpenIcon() {
        return FileTreeRenderer.ICON_ROOT_EXTRA;
    }

    @Override
    public String getPathSegment() {
        // With the flag set and id "abc", every descendant's directory starts with
        // ".i4j_external_abc" instead of the display name.
        return isExternal? ".i4j_external_" + externalId : getDefaultPathSegment();
    }

    @Override
    public boolean isFileSet() {
        return true;
    }

    protected String getDefaultPathSegment() {
        return getName();
    }

}

/*
 * Named node that carries a Unix mode string, "755" until setMode changes it. It reports its
 * folder path joined with the platform file separator.
 */
package com.install4j.gui.views.tree.node;

import com.install4j.gui.views.tree2.NamedTreeNode;

import java.io.File;

public class PermissionNode extends NamedTreeNode {
    private String mode = "755";

    public PermissionNode(String userObject) {
        super(userObject);
    }

    public String getFolderPath() {
        return this.getPathText(3, File.separatorChar);
    }

    public String getMode() {
        return this.mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}

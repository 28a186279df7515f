/*
 * PermissionNode labelled "Installation directory", keeping the default mode.
 */
package com.install4j.gui.views.tree.node;

public class RootDirectoryNode extends PermissionNode {
    public RootDirectoryNode() {
        super("Installation directory");
    }
}

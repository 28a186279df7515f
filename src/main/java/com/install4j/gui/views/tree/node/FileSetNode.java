/*
 * Node for a Root file set, labelled with its location. Editing the label stores it back as the
 * location, and applying config also attaches the context to the root.
 */
package com.install4j.gui.views.tree.node;

import com.install4j.config.ProjectConfig;
import com.install4j.config.files.Root;
import com.install4j.gui.views.tree2.NamedTreeNode;

public class FileSetNode extends NamedTreeNode implements FileSetOwner {
    private Root fileSet;

    public FileSetNode(Root fileSet) {
        super(fileSet.getLocation(false));
        this.fileSet = fileSet;
    }

    @Override
    public void setUserObject(Object object) {
        super.setUserObject(object);
        // The cast requires the edited value to be a String; any other object throws
        // ClassCastException.
        this.fileSet.setLocation((String)object);
    }

    public Root getFileSet() {
        return this.fileSet;
    }

    @Override
    public void applyConfig(ProjectConfig currentVersion, boolean currentVersion2) {
        super.applyConfig(currentVersion, currentVersion2);
        this.fileSet.attachContext(currentVersion, currentVersion2);
    }
}

/*
 * Installation-directory node that also references a Root file set. It attaches the config context
 * to that set after the superclass's own step.
 */
package com.install4j.gui.views.tree.node;

import com.install4j.config.ProjectConfig;
import com.install4j.config.files.Root;

public class FileSetRefNode extends RootDirectoryNode implements FileSetOwner {
    private Root fileSet;

    public FileSetRefNode(Root fileSet) {
        this.fileSet = fileSet;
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

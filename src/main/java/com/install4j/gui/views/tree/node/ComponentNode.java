/*
 * Tree node wrapping a component FileSet. Its label starts as the set's name, and renaming it in
 * the tree writes the new text back as the name. Applying config also attaches the same context to
 * the set.
 */
package com.install4j.gui.views.tree.node;

import com.install4j.config.ProjectConfig;
import com.install4j.config.files.FileSet;
import com.install4j.gui.views.tree2.EntryHolder;

public class ComponentNode extends AbstractFileNode implements EntryHolder {
    private FileSet component;

    public ComponentNode(FileSet component) {
        super(component.getName(false));
        this.component = component;
    }

    public FileSet getEntry() {
        return this.component;
    }

    @Override
    public void setUserObject(Object object) {
        super.setUserObject(object);
        // The edited value's toString() becomes the set's name, so the node label and the model
        // hold the same text.
        this.component.setName(object.toString());
    }

    @Override
    public String getId() {
        return this.component.getId();
    }

    @Override
    public void applyConfig(ProjectConfig currentVersion, boolean currentVersion2) {
        super.applyConfig(currentVersion, currentVersion2);
        // Context is attached to the component only after the superclass has applied the config.
        this.component.attachContext(currentVersion, currentVersion2);
    }
}

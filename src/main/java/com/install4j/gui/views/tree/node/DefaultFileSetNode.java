/*
 * Node labelled "Default file set" that reports an empty id instead of one taken from a FileSet.
 */
package com.install4j.gui.views.tree.node;

public class DefaultFileSetNode extends AbstractFileNode {
    public DefaultFileSetNode() {
        super("Default file set");
    }

    @Override
    public String getId() {
        return "";
    }
}

/*
 * Tree node whose user object is a ConfigObject, read back through getConfigObject.
 */
package com.install4j.gui.views.tree.nodes;

import com.base.model.ConfigObject;

import javax.swing.tree.DefaultMutableTreeNode;

public class ConfigNode extends DefaultMutableTreeNode {
    public ConfigNode(ConfigObject configObject) {
        super(configObject);
    }

    public ConfigObject getConfigObject() {
        return (ConfigObject) getUserObject();
    }
}

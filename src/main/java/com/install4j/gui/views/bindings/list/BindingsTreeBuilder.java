/*
 * Builds the bindings tree: one BindingNode per binding under the root, each with the binding's
 * beans nested below it as a single chain of ConfigNodes in path order.
 */
package com.install4j.gui.views.bindings.list;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import com.install4j.config.beans.BeanConfig;
import com.install4j.gui.views.tree.nodes.ConfigNode;
import com.install4j.gui.views.tree.nodes.ConfigTreeModelBase;

public class BindingsTreeBuilder extends ConfigTreeModelBase<List<VariableBindingCollector.Binding>> {
    @Override
    protected void populate(List<VariableBindingCollector.Binding> data) {
        // Null data leaves just the root, which is how reset and updateTree get an empty tree.
        if (data == null) {
            return;
        }
        DefaultMutableTreeNode root = getRootNode();
        for (VariableBindingCollector.Binding binding : data) {

            // Example: path A, B gives root, binding, A, B, each below the previous, so
            // applySelection can walk first children down the chain.
            DefaultMutableTreeNode parent = new BindingNode(binding);
            root.add(parent);

            // each bean of the path is nested below the previous one
            for (BeanConfig beanConfig : binding.getPath()) {
                ConfigNode configNode = new ConfigNode(beanConfig);
                parent.add(configNode);

                parent = configNode;
            }
        }
    }
}

/*
 * Wraps one collected variable binding as a tree node. The node text is the binding's styled
 * description and the icon is a fixed property icon. The binding is kept so that selection
 * handlers can retrieve it later.
 */
package com.install4j.gui.views.bindings.list;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.tree.nodes.GroupNode;

import javax.swing.Icon;

/**
 * Tree node that represents a single binding.
 */
public class BindingNode extends GroupNode {
    private final static Icon ICON = Install4JUiSetup.loadIcon("property_16.png");

    private VariableBindingCollector.Binding binding;

    public BindingNode(VariableBindingCollector.Binding binding) {
        super(binding.describe());
        this.binding = binding;
    }

    public VariableBindingCollector.Binding getBinding() {
        return binding;
    }

    @Override
    public Icon getIcon() {
        return ICON;
    }
}

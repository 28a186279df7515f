/*
 * Builds the bean tree by scanning manifests with a ClassEntryScanner during construction, passing
 * itself as the class handler. Each accepted class is introspected, wrapped in a BeanNode and
 * added either directly under the root or under a category node named by its descriptor's
 * beanCategory value. Category nodes are created on first use and reused for later beans of the
 * same category.
 */
package com.install4j.gui.views.installer.beans;

import com.common.gui.swing.tree.CategoryNode;
import com.common.gui.util.BeanDescriptorUtil;
import com.install4j.gui.views.installer.extensions.ClassEntryScanner;
import com.install4j.gui.views.installer.extensions.ClassHandler;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.util.Enumeration;
import java.util.Map;
import java.util.jar.Attributes;

public class BeanTreeBuilder extends com.common.gui.swing.tree.TreeNodeModel implements ClassHandler {
    public BeanTreeBuilder(String rootName, String title) {
        this(rootName, new String[]{title});
    }

    public BeanTreeBuilder(String rootName, String[] titles) {
        // The single root name is wrapped in an array, and the scanner object is not kept after
        // scan returns.
        new ClassEntryScanner(new String[]{rootName}, titles, this).scan();
    }

    public boolean acceptClass(Map.Entry<String, Attributes> entry, Class clazz) {
        com.base.common.gui.tree.RootTreeNode parentNode = (com.base.common.gui.tree.RootTreeNode) root;
        try {
            // A throwaway instance checks that the class can be created through its no-argument
            // constructor; any exception here or during introspection is printed and the class is
            // rejected with false.
            clazz.newInstance();
            BeanInfo bi = Introspector.getBeanInfo(clazz);
            BeanNode newNode = new BeanNode(bi, entry);
            addNode(newNode, findOrCreateCategory(newNode, parentNode));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * An empty or absent beanCategory places the bean under the root; otherwise the first direct
     * root child that is a CategoryNode with an equal label is reused, so two beans with category
     * "Files" share one node.
     */
    private com.common.gui.swing.tree.SelectionTreeNode findOrCreateCategory(BeanNode newNode, com.base.common.gui.tree.RootTreeNode parentNode) {
        String category = BeanDescriptorUtil.getStringValue(newNode.getBeanInfo().getBeanDescriptor(), "beanCategory", "");
        if (category.length() > 0) {
            for (Enumeration enumeration = parentNode.children(); enumeration.hasMoreElements();) {
                com.common.gui.swing.tree.SelectionTreeNode child = (com.common.gui.swing.tree.SelectionTreeNode) enumeration.nextElement();
                if (child instanceof CategoryNode && child.toString().equals(category)) return child;
            }
            CategoryNode categoryNode = new CategoryNode(category);
            addNode(categoryNode, parentNode);
            return categoryNode;
        } else return parentNode;
    }
}

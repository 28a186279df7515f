/*
 * Checkbox tree model of installer applications and the screens, groups and actions below them,
 * used to pick elements by id. populate clears the root and the list of nodes to expand. It then
 * adds a node for each shown application, with its startup screen (only when that screen has
 * actions) and its screen configs, checking each node whose id is in the given list. Finally it
 * fires the structure change and expands the queued nodes through the attached view.
 * getSelectedIds returns the checked ids in depth-first order.
 */
package com.install4j.gui.views.media.customize;

import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanConfig;
import com.install4j.config.beans.GroupConfig;
import com.install4j.config.beans.LinkedConfig;
import com.install4j.config.beans.ScreenConfig;
import com.install4j.gui.views.tree.model.ConfigTreeModel;
import com.install4j.gui.views.tree.model.TreeChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ExcludeElementsTree extends ConfigTreeModel {

    /**
     * When false, only applications whose id maps to ApplicationType.CUSTOM get a node.
     */
    private boolean showAll;
    /**
     * Parents queued while building. The same node may appear more than once, which only repeats
     * an expand.
     */
    private List<ElementTreeNode> expandableNodes;

    public ExcludeElementsTree(TreeChangeListener changeListener, boolean showAll) {
        super(new DefaultMutableTreeNode(), changeListener);
        this.showAll = showAll;
        expandableNodes = new ArrayList<ElementTreeNode>();
    }

    public void populate(List<ApplicationConfig> items, List<String> includedIds) {
        // Must be cleared before building, since queueParentForExpand appends during addElements
        // and stale nodes from an earlier build would otherwise be expanded.
        expandableNodes.clear();
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) root;
        rootNode.removeAllChildren();
        addElements(rootNode, items, includedIds);
        nodeStructureChanged(rootNode);
        // Runs after nodeStructureChanged so the view already knows the new nodes; it needs a view
        // set through setTree.
        expandPendingNodes();
    }

    private void expandPendingNodes() {
        for (ElementTreeNode node : expandableNodes) {
            getTree().expandPath(new TreePath(node.getPath()));
        }
    }

    private void addElements(DefaultMutableTreeNode parent, List<ApplicationConfig> items, List<String> includedIds) {
        for (ApplicationConfig application : items) {
            // Example: with showAll false, an application whose id maps to CUSTOM is added, and
            // every other application is skipped along with all its screens.
            if (showAll || ApplicationType.fromId(application.getId()) == ApplicationType.CUSTOM) {
                ElementTreeNode applicationNode = new ElementTreeNode(this, application, includedIds.contains(application.getId()));
                parent.add(applicationNode);

                ScreenConfig startupScreen = application.getStartupScreen();
                // A startup screen without actions gets no node at all, even if its id is in
                // includedIds.
                if (startupScreen.getActionConfigs().size() > 0) {
                    addGroupNode(startupScreen, applicationNode, includedIds);
                }
                addChildren(applicationNode, includedIds, application.getScreenConfigs());
            }
        }
    }

    private void addChildren(ElementTreeNode parent, List<String> includedIds, List<BeanConfig> childConfigs) {
        for (BeanConfig item : childConfigs) {
            // Application-level children must be screens, groups or linked configs; any other type
            // throws IllegalStateException carrying the item's text.
            if (item instanceof ScreenConfig) {
                ScreenConfig screenConfig = (ScreenConfig) item;
                addGroupNode(screenConfig, parent, includedIds);
            } else if (item instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) item;
                ElementTreeNode childNode = addBeanGroupNode(groupConfig, parent, includedIds);
                // Groups at this level recurse through addChildren, so they may again nest
                // screens, groups and linked configs.
                addChildren(childNode, includedIds, groupConfig.getBeanConfigs());
            } else if (item instanceof LinkedConfig) {
                LinkedConfig actionConfig = (LinkedConfig) item;
                addLeafNode(actionConfig, parent, includedIds);
            } else {
                throw new IllegalStateException(item.toString());
            }
        }
    }

    private ElementTreeNode addBeanGroupNode(GroupConfig groupConfig, ElementTreeNode parent, List<String> includedIds) {
        ElementTreeNode childNode = new ElementTreeNode(this, groupConfig, includedIds.contains(groupConfig.getId()));
        parent.add(childNode);
        queueParentForExpand(childNode);
        return childNode;
    }

    private void addGroupNode(ScreenConfig screenConfig, ElementTreeNode parent, List<String> includedIds) {
        ElementTreeNode screenNode = new ElementTreeNode(this, screenConfig, includedIds.contains(screenConfig.getId()));
        parent.add(screenNode);
        // A screen's children come from its action configs and go through addComponentChildren,
        // which accepts any bean type and never throws.
        addComponentChildren(screenNode, includedIds, screenConfig.getActionConfigs());
        queueParentForExpand(screenNode);
    }

    private void addLeafNode(LinkedConfig actionConfig, ElementTreeNode parent, List<String> includedIds) {
        ElementTreeNode leafNode = new ElementTreeNode(this, actionConfig, includedIds.contains(actionConfig.getId()));
        parent.add(leafNode);
        queueParentForExpand(leafNode);
    }

    private void addComponentChildren(ElementTreeNode parent, List<String> includedIds, List<BeanConfig> childConfigs) {
        for (BeanConfig item : childConfigs) {
            if (item instanceof GroupConfig) {
                GroupConfig groupConfig = (GroupConfig) item;
                ElementTreeNode childNode = addBeanGroupNode(groupConfig, parent, includedIds);
                // Groups inside a screen recurse here rather than through addChildren, so a screen
                // config met at this depth becomes a plain node without children.
                addComponentChildren(childNode, includedIds, groupConfig.getBeanConfigs());
            } else {
                ElementTreeNode childNode = new ElementTreeNode(this, item, includedIds.contains(item.getId()));
                parent.add(childNode);
                queueParentForExpand(childNode);
            }
        }
    }

    // A checked node below an unchecked parent gets its parent expanded so the selection is visible
    private void queueParentForExpand(ElementTreeNode childNode) {
        // Every node passed here was just added under an ElementTreeNode, so the cast holds;
        // application nodes sit under the plain root but never pass through this method.
        ElementTreeNode parentNode = (ElementTreeNode) childNode.getParent();
        // Example: a checked action under an unchecked screen queues the screen; if the screen is
        // checked as well, nothing is queued.
        if (childNode.isChecked() && !parentNode.isChecked()) {
            expandableNodes.add(parentNode);
        }
    }

    public List<String> getSelectedIds() {
        ArrayList<String> includedIds = new ArrayList<String>();
        collectSelected(includedIds);
        return includedIds;
    }

    private void collectSelected(ArrayList<String> ids) {
        // Post-order walk, so children's ids come before their parent's; the plain root node fails
        // the instanceof test and is skipped.
        Enumeration nodes = ((DefaultMutableTreeNode) root).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (node instanceof ElementTreeNode) {
                ElementTreeNode itemNode = (ElementTreeNode) node;
                BeanConfig item = itemNode.getComponent();
                if (itemNode.isChecked()) {
                    ids.add(item.getId());
                }
            }
        }
    }

    public void reset() {
        // Empty input leaves only the root, and since nothing is queued no expansion happens.
        populate(Collections.<ApplicationConfig>emptyList(), Collections.<String>emptyList());
    }
}

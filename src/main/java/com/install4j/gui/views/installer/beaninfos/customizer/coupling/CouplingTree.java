/*
 * Tree model behind the coupling customizer, mirroring a form's component tree as checkable nodes.
 * rebuild replaces all nodes from a list of form components and layout groups, checks those whose
 * ids are in the given list, and expands the parents of checked nodes. getSelectedIds walks the
 * nodes back into an id list. The form environment is read through the owning customizer, so
 * rebuild needs its edited component set. Expansion needs the view assigned through setTree.
 */
package com.install4j.gui.views.installer.beaninfos.customizer.coupling;

import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.formcomponents.LayoutGroup;
import com.install4j.gui.views.tree.model.ConfigTreeModel;
import com.install4j.runtime.installer.frontend.LayoutGroupImpl;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class CouplingTree extends ConfigTreeModel {

    /**
     * Filled by addNodes and used by expandAll within the same rebuild.
     */
    private CoupledComponentsCustomizer owner;
    private List<CouplingNode> expandedNodes;

    public CouplingTree(CoupledComponentsCustomizer g) {
        super(new DefaultMutableTreeNode(), g);
        owner = g;
        expandedNodes = new ArrayList<CouplingNode>();
    }

    public void rebuild(List childs, List<String> selectedIds) {
        // Cleared first so that parents collected in an earlier rebuild are not expanded again.
        expandedNodes.clear();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)super.root;
        root.removeAllChildren();
        addNodes(root, childs, selectedIds);
        // Listeners learn of the new structure before any path is expanded.
        nodeStructureChanged(root);
        expandAll();
    }

    private void expandAll() {
        for (final CouplingNode couplingNode : expandedNodes) {
            getTree().expandPath(new TreePath(couplingNode.getPath()));
        }
    }

    /**
     * Recurses into layout groups so the nodes mirror the group nesting. Components are matched by
     * the environment's id and groups by their internal id, the same values the nodes' getId
     * return, so stored ids line up on the next rebuild. Entries that are neither components nor
     * groups are ignored.
     */
    private void addNodes(DefaultMutableTreeNode root, List childs, List<String> selectedIds) {
        for (Object child : childs) {
            if (child instanceof FormComponent) {
                FormComponent component = (FormComponent)child;
                if (!owner.isSelf(component)) {
                    boolean initialSelected = selectedIds.contains(getFormEnvironment().getId(component));
                    final ComponentNode componentNode = new ComponentNode(this, component, initialSelected);
                    root.add(componentNode);
                    collectParentToExpand(componentNode);
                }
            } else if (child instanceof LayoutGroup) {
                // Cast to LayoutGroupImpl to reach the internal id and the children.
                LayoutGroupImpl group = (LayoutGroupImpl)child;
                boolean initialSelected = selectedIds.contains(group.getInternalId());
                final GroupNode groupNode = new GroupNode(this, group, initialSelected);
                root.add(groupNode);
                collectParentToExpand(groupNode);

                List groupChilds = group.getChildren();
                addNodes(groupNode, groupChilds, selectedIds);
            }
        }
    }

    // a selected node below an unselected parent gets its parent expanded so that it is visible
    private void collectParentToExpand(final CouplingNode couplingNode) {
        // Top-level nodes have the plain root as parent and are skipped; the parent is read from
        // the tree, so this runs only after the node is added.
        if (couplingNode.getParent() instanceof CouplingNode) {
            final CouplingNode parent = (CouplingNode)couplingNode.getParent();
            if (couplingNode.isChecked() && !parent.isChecked()) {
                expandedNodes.add(parent);
            }
        }
    }


    public FormEnvironment getFormEnvironment() {
        return owner.getCoupledComponent().getFormEnvironment();
    }

    /**
     * Pre-order walk, so a checked group's id comes before its children's ids: a checked group g
     * with a checked child c gives g then c.
     */
    public List<String> getSelectedIds() {
        ArrayList<String> result = new ArrayList<String>();
        collectSelectedIds(result, (DefaultMutableTreeNode)root);
        return result;
    }

    private void collectSelectedIds(ArrayList<String> result, DefaultMutableTreeNode node) {
        Enumeration childEnum = node.children();
        while (childEnum.hasMoreElements()) {
            CouplingNode n = (CouplingNode)childEnum.nextElement();
            if (n.isChecked()) {
                result.add(n.getId());
            }
            collectSelectedIds(result, n);
        }
    }
}

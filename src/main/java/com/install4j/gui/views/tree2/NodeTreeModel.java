/*
 * Tree model rooted in an unnamed NamedTreeNode. Subclasses fill it from the project config,
 * supplying labels and node creation through nodeLabel and createNode. Nodes are added with labels
 * made unique among siblings, and folder chains are built from slash or backslash paths.
 * Insertions and removals fire model events and expand paths on the owning panel's JTree.
 */
package com.install4j.gui.views.tree2;

import com.install4j.config.ProjectConfig;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class NodeTreeModel extends DefaultTreeModel {
    private AbstractEntryTreePanel owner;

    public NodeTreeModel(AbstractEntryTreePanel owner) {
        super(new NamedTreeNode(""));
        this.owner = owner;
    }

    public abstract void populate();

    public abstract void reset();

    protected abstract String nodeLabel(Object configEntry);

    protected abstract AbstractTreeEntry createNode(String name, Object configEntry);

    /**
     * Fires a structure change on the root so the view drops every removed row.
     */
    public void clearTree() {
        getRootNode().removeAllChildren();
        nodeStructureChanged(root);
    }

    /**
     * Tries counts 1, 2, 3 and so on until no sibling has the label. A plain label "Setup" becomes
     * "Setup (2)" on the second try, while "{x}" becomes "{x2}". The base label is fetched again
     * from nodeLabel on each pass.
     */
    public TreePath insertUniqueNode(NamedTreeNode parent, Object configEntry) {
        AbstractTreeEntry node;
        String label;
        int count = 0;
        do {
            ++count;
            label = nodeLabel(configEntry);
            // labels ending in a variable brace get the counter placed inside the braces
            if (label.endsWith("}")) {
                String countStr = count > 1 ? String.valueOf(count) : "";
                label = label.substring(0, label.length() - 1) + countStr + "}";
            } else {
                label = uniqueName(label, count);
            }
        } while (hasChildNamed(parent, label, configEntry));
        node = createNode(label, configEntry);
        // add appends at the end, which notifyInserted relies on when it reports the last index.
        parent.add(node);
        notifyInserted(parent);
        return new TreePath(node.getPath());
    }

    /**
     * Count 1 leaves the label unchanged, so the first candidate is the bare label.
     */
    protected String uniqueName(String label, int count) {
        String countStr = count > 1 ? " (" + count + ")" : "";
        return label + countStr;
    }

    protected AbstractEntryTreePanel getOwner() {
        return owner;
    }

    protected ProjectConfig getConfig() {
        return owner.getFrame().getProject();
    }

    /**
     * Fires nodeChanged for every node, depth first, so children are reported before their parents
     * and all labels get repainted.
     */
    protected void refreshNodes() {
        Enumeration treeNodeEnumeration = ((DefaultMutableTreeNode) root).depthFirstEnumeration();
        while (treeNodeEnumeration.hasMoreElements()) {
            TreeNode node = (TreeNode) treeNodeEnumeration.nextElement();
            nodeChanged(node);
        }
    }

    protected void notifyInserted(AbstractTreeEntry node) {
        // Reports only the last child as inserted, so it must be called right after a single
        // append; the parent is then expanded to show it.
        nodesWereInserted(node, new int[]{node.getChildCount()-1});
        owner.getTree().expandPath(new TreePath(node.getPath()));
    }

    protected void expandAll() {
        JTree tree = getOwner().getTree();
        Enumeration tn = getRootNode().depthFirstEnumeration();
        while (tn.hasMoreElements()) {
            AbstractTreeEntry node = (AbstractTreeEntry) tn.nextElement();
            tree.expandPath(new TreePath(node.getPath()));
        }
    }

    public boolean hasChildNamed(NamedTreeNode nameNode, String label, Object configEntry) {
        for (int i = 0; i < nameNode.getChildCount(); i++) {
            // Children are matched by toString, and the match is exact and case-sensitive.
            if (nameNode.getChildAt(i).toString().equals(label)) {
                return true;
            }
        }
        return false;
    }

    public void removeNode(AbstractTreeEntry node) {
        AbstractTreeEntry parentNode = (AbstractTreeEntry) node.getParent();
        // The index is taken before removal because the removal event needs the position the node
        // held.
        int idx = parentNode.indexOfChild(node);
        parentNode.remove(node);
        nodesWereRemoved(parentNode, new int[]{idx}, new Object[]{node});
    }

    public NamedTreeNode getRootNode() {
        return (NamedTreeNode) root;
    }

    /**
     * Splits on '/' or '\' and skips empty segments from leading or doubled separators. With
     * includeLastNode false the final segment is left out. For example, "a/b/c" yields folder b
     * under a, both created if missing.
     */
    protected AbstractTreeEntry getNodeForPath(String nodePath, boolean includeLastNode) {
        String[] split = nodePath.split("[/\\\\]");
        AbstractTreeEntry currentNode = getRootNode();
        for (int i = 0; i < split.length-(includeLastNode ? 0 : 1); i++) {
            String s = split[i];
            if (s.length() > 0) {
                currentNode = findOrCreateChild(s, currentNode);
            }
        }
        return currentNode;
    }

    /**
     * Only NamedTreeNode children match, so a plain entry with the same text does not stop a
     * folder being created. New folders are appended without firing an insertion event.
     */
    private AbstractTreeEntry findOrCreateChild(String childName, AbstractTreeEntry parentNode) {
        AbstractTreeEntry currentNode;
        int childCount = parentNode.getChildCount();
        for (int j = 0; j < childCount; j++) {
            currentNode = (AbstractTreeEntry) parentNode.getChildAt(j);
            if (currentNode instanceof NamedTreeNode && currentNode.toString().equals(childName)) {
                return currentNode;
            }
        }
        currentNode = new NamedTreeNode(childName);
        parentNode.add(currentNode);
        return currentNode;
    }

}

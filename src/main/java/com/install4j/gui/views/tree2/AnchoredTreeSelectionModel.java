/*
 * Keeps a contiguous tree selection limited to siblings of one anchor path, meaning paths that
 * share the anchor's parent. setSelectionPaths takes the tree's anchor if it is among the
 * requested paths, and otherwise the first requested path. It drops the old selection unless the
 * new paths cover all of it, then adds only the siblings not yet selected. addSelectionPaths
 * instead anchors on the lead path and clears the selection whenever an added path sits under a
 * different parent.
 */
package com.install4j.gui.views.tree2;

import java.util.Arrays;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class AnchoredTreeSelectionModel extends DefaultTreeSelectionModel {
    /**
     * The tree is read only for its anchor path, so this model must be installed on the same tree
     * that is passed in.
     */
    private JTree tree;

    public AnchoredTreeSelectionModel(JTree tree) {
        this.tree = tree;
        setSelectionMode(TreeSelectionModel.CONTIGUOUS_TREE_SELECTION);
    }

    // only paths that share the anchor's parent are selected
    @Override
    public void setSelectionPaths(TreePath[] pPaths) {
        // getSelectionPaths returns null when nothing is selected, so a null request on an empty
        // selection also returns here.
        if (Arrays.equals(getSelectionPaths(), pPaths)) {
            return;
        }
        if (pPaths == null || pPaths.length == 0) {
            clearSelection();
            return;
        }
        TreePath anchorSelectionPath = tree.getAnchorSelectionPath();
        // A stale anchor outside the requested set would reject every path, so the first requested
        // path takes its place.
        if (anchorSelectionPath == null || !Arrays.asList(pPaths).contains(anchorSelectionPath)) {
            anchorSelectionPath = pPaths[0];
        }

        // If the request includes every currently selected path, the old selection is kept and
        // SKIP adds only what is new; otherwise the selection starts from nothing.
        if (selection != null && !Arrays.asList(pPaths).containsAll(Arrays.asList(selection))) {
            clearSelection();
        }
        applySelection(pPaths, anchorSelectionPath, SelectionOp.SKIP);
    }

    @Override
    public void addSelectionPaths(TreePath[] paths) {
        // For example, with lead /a/b, adding /c/d clears the selection because the parents /a and
        // /c differ, leaving only /c/d selected.
        applySelection(paths, getLeadSelectionPath(), SelectionOp.CLEAR);
    }

    private void applySelection(TreePath[] paths, TreePath anchorSelectionPath, SelectionOp selectionOp) {
        if (paths == null || paths.length == 0) {
            return;
        }

        if (anchorSelectionPath == null) {
            // anchor not available, just perform the operation
            super.addSelectionPaths(paths);
            return;
        }

        // This is null when the anchor is the root, which is why pathsEqual accepts nulls.
        TreePath anchorParent = anchorSelectionPath.getParentPath();

        for (TreePath path : paths) {
            TreePath pathParent = path.getParentPath();
            switch (selectionOp) {
                case CLEAR: {
                    if (!pathsEqual(pathParent, anchorParent)) {
                        clearSelection();
                    }
                    super.addSelectionPaths(new TreePath[]{path});
                    break;
                }
                case SKIP: {
                    // Non-siblings are dropped without a trace, and already selected paths are not
                    // added again.
                    if (!pathsEqual(pathParent, anchorParent) || isPathSelected(path)) {
                        continue;
                    }
                    super.addSelectionPaths(new TreePath[]{path});
                    break;
                }
            }
        }
    }

    private boolean pathsEqual(TreePath path1, TreePath path2) {
        // Two null parents, meaning both paths are root paths, count as equal.
        if (path1 == null || path2 == null) {
            return path1 == path2;
        } else {
            return path1.equals(path2);
        }
    }

    private enum SelectionOp {
        CLEAR,
        SKIP
    }
}

package com.common.gui.swing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree helpers: saving and restoring the expansion and selection of a tree across model changes.
 */
public class TreeUtil {

    private TreeUtil() {
    }

    /**
     * Returns the selected paths of a tree, an empty list if nothing is selected.
     */
    public static List<TreePath> getSelectionPaths(JTree tree) {
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(paths);
    }

    /**
     * Maps a path of an old tree model onto the equivalent path of a new model.
     */
    public interface PathTranslator {
        /**
         * Returns null if there is no equivalent path.
         */
        TreePath mapPath(TreePath oldPath, TreeModel newModel);
    }

    /**
     * Maps paths by the texts of their nodes: each node of the old path is matched with the child
     * of the same text in the new model. The roots are taken as equivalent.
     */
    public static class PathMatcher implements PathTranslator {
        public TreePath mapPath(TreePath oldPath, TreeModel newModel) {
            Object[] oldElements = oldPath.getPath();
            Object node = newModel.getRoot();
            if (node == null) {
                return null;
            }
            TreePath newPath = new TreePath(node);
            for (int i = 1; i < oldElements.length; i++) {
                node = findChild(newModel, node, String.valueOf(oldElements[i]));
                if (node == null) {
                    return null;
                }
                newPath = newPath.pathByAddingChild(node);
            }
            return newPath;
        }

        private Object findChild(TreeModel model, Object parent, String text) {
            int childCount = model.getChildCount(parent);
            for (int i = 0; i < childCount; i++) {
                Object child = model.getChild(parent, i);
                if (text.equals(String.valueOf(child))) {
                    return child;
                }
            }
            return null;
        }
    }

    /**
     * The expanded and selected paths of a tree at the time of creation.
     */
    public static class TreeState {
        private List<TreePath> expandedPaths = new ArrayList<TreePath>();
        private TreePath[] selectionPaths;

        public TreeState(JTree tree) {
            Object root = tree.getModel() == null ? null : tree.getModel().getRoot();
            if (root != null) {
                Enumeration<TreePath> expanded = tree.getExpandedDescendants(new TreePath(root));
                if (expanded != null) {
                    while (expanded.hasMoreElements()) {
                        expandedPaths.add(expanded.nextElement());
                    }
                }
            }
            selectionPaths = tree.getSelectionPaths();
        }

        /**
         * Expands and selects the equivalents of the saved paths in the current model of the tree.
         * Paths without an equivalent are skipped.
         */
        public void restore(JTree tree, PathTranslator translator) {
            TreeModel model = tree.getModel();
            for (TreePath expandedPath : expandedPaths) {
                TreePath newPath = translator.mapPath(expandedPath, model);
                if (newPath != null) {
                    tree.expandPath(newPath);
                }
            }
            if (selectionPaths != null) {
                List<TreePath> newSelection = new ArrayList<TreePath>();
                for (TreePath selectionPath : selectionPaths) {
                    TreePath newPath = translator.mapPath(selectionPath, model);
                    if (newPath != null) {
                        newSelection.add(newPath);
                    }
                }
                tree.setSelectionPaths(newSelection.toArray(new TreePath[newSelection.size()]));
                if (newSelection.size() > 0) {
                    tree.scrollPathToVisible(newSelection.get(0));
                }
            }
        }
    }
}

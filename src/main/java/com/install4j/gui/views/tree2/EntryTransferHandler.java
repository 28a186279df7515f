/*
 * Moves a block of sibling entries either by drag and drop or by the move actions, and copies the
 * labels of the selection to the clipboard. getSelectedEntries decides whether the selection can
 * be moved at all: every entry must be removable and copyable, and all must share one parent.
 * Entries come back in index order. Drops, move up and move down go through the same steps: remove
 * each node from the NodeTreeModel, insert it again, reselect the moved entries and mark the owner
 * as modified. The enabled flag gates every path.
 */
package com.install4j.gui.views.tree2;

import com.shared.gui.util.actions.ExportAction;
import com.shared.gui.util.actions.MoveDownAction;
import com.shared.gui.util.actions.MoveUpAction;
import com.shared.lib.swing.KeyBindings;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Moves the selected entries of an entry tree, by drag and drop within the tree or by the move up
 * and move down actions, and exports their labels as text.
 */
public class EntryTransferHandler extends TransferHandler {
    /**
     * A JVM-local flavor carries the List of nodes by reference, so only drags inside this
     * application can supply it.
     */
    private static final DataFlavor NODES_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.List", "Tree entries");

    private final AbstractEntryTreePanel owner;
    private final MoveUpAction moveUpAction;
    private final MoveDownAction moveDownAction;
    private final ExportAction exportAction;
    /**
     * Disabling blocks drag, drop and export; refresh only ever switches the move actions off,
     * never on.
     */
    private boolean enabled = true;

    public EntryTransferHandler(AbstractEntryTreePanel owner) {
        this.owner = owner;
        moveUpAction = new MoveUpAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelected(-1);
            }
        });
        moveDownAction = new MoveDownAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelected(1);
            }
        });
        exportAction = new ExportAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exportSelected();
            }
        });
    }

    public MoveUpAction getMoveUpAction() {
        return moveUpAction;
    }

    public MoveDownAction getMoveDownAction() {
        return moveDownAction;
    }

    public ExportAction getExportAction() {
        return exportAction;
    }

    /**
     * Disabled, no entries can be dragged, dropped or exported.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        refresh();
    }

    /**
     * Updates the export action for the current selection.
     */
    public void refresh() {
        TreePath[] paths = owner.getTree().getSelectionPaths();
        // Export needs only a non-empty selection; it does not apply the sibling rules of
        // getSelectedEntries.
        exportAction.setEnabled(enabled && paths != null && paths.length > 0);
        if (!enabled) {
            moveUpAction.setEnabled(false);
            moveDownAction.setEnabled(false);
        }
    }

    /**
     * Whether the selected entries can currently be dragged.
     */
    public boolean isImportable() {
        return enabled && getSelectedEntries() != null;
    }

    public void attachPopup(JPopupMenu popupMenu) {
        popupMenu.addSeparator();
        popupMenu.add(moveUpAction);
        popupMenu.add(moveDownAction);
        popupMenu.add(exportAction);
    }

    public void bindTree(JTree tree) {
        KeyBindings.bind(0, tree, moveUpAction);
        KeyBindings.bind(0, tree, moveDownAction);
        KeyBindings.bind(0, tree, exportAction);
    }

    @Override
    public int getSourceActions(JComponent c) {
        // Only MOVE is offered; entries are never copied by dragging.
        return enabled ? MOVE : NONE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        List<AbstractTreeEntry> entries = getSelectedEntries();
        // Returning null cancels the drag when the selection does not qualify.
        return entries == null ? null : new NodeTransferable(entries);
    }

    @Override
    public boolean canImport(TransferSupport support) {
        // Only drops are accepted, not pastes, and only with the node flavor.
        if (!enabled || !support.isDrop() || !support.isDataFlavorSupported(NODES_FLAVOR)) {
            return false;
        }
        JTree.DropLocation dropLocation = (JTree.DropLocation)support.getDropLocation();
        TreePath path = dropLocation.getPath();
        // Only folders accept drops; dropping onto an entry is refused.
        if (path == null || !(path.getLastPathComponent() instanceof NamedTreeNode)) {
            return false;
        }
        NamedTreeNode target = (NamedTreeNode)path.getLastPathComponent();
        List<AbstractTreeEntry> entries = getSelectedEntries();
        if (entries == null) {
            return false;
        }
        for (AbstractTreeEntry entry : entries) {
            // An entry cannot be dropped into itself or into one of its own descendants, since
            // that would make it its own ancestor. The owner can also veto each entry for the
            // target folder and child index.
            if (entry == target || entry.isNodeDescendant(target) || !owner.canDrop(target, entry, dropLocation.getChildIndex())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        // A drag always starts from the selection, which is moved.
        List<AbstractTreeEntry> entries = getSelectedEntries();
        JTree.DropLocation dropLocation = (JTree.DropLocation)support.getDropLocation();
        NamedTreeNode target = (NamedTreeNode)dropLocation.getPath().getLastPathComponent();
        int index = dropLocation.getChildIndex();
        // A child index of -1 means the drop was onto the folder itself, so the entries are
        // appended at its end.
        if (index < 0) {
            index = target.getChildCount();
        }
        NodeTreeModel model = owner.getTreeModel();
        for (AbstractTreeEntry entry : entries) {
            // Removing an entry that sits before the insert point in the same folder shifts later
            // children up by one. For example, with A,B,C,D and A dropped at index 3, the index
            // becomes 2; after A is removed this gives B,C,A,D.
            if (entry.getParent() == target && target.getIndex(entry) < index) {
                index--;
            }
            model.removeNode(entry);
            // Incrementing the index keeps the dragged entries together and in their sorted order.
            model.insertNodeInto(entry, target, index++);
        }
        // Selects the moved entries again at their new paths.
        selectEntries(entries);
        owner.setModified();
        return true;
    }

    /**
     * The selected entries, or null unless all of them are removable siblings that can be copied.
     */
    private List<AbstractTreeEntry> getSelectedEntries() {
        TreePath[] paths = owner.getTree().getSelectionPaths();
        if (paths == null || paths.length == 0) {
            return null;
        }
        List<AbstractTreeEntry> entries = new ArrayList<AbstractTreeEntry>();
        TreeNode parent = null;
        for (TreePath path : paths) {
            // Any non-removable path or any node that is not an AbstractTreeEntry disqualifies the
            // whole selection.
            if (!owner.canRemove(path) || !(path.getLastPathComponent() instanceof AbstractTreeEntry)) {
                return null;
            }
            AbstractTreeEntry entry = (AbstractTreeEntry)path.getLastPathComponent();
            // The first entry fixes the parent; a selection that spans two folders yields null.
            if (!owner.canCopy(entry) || (parent != null && entry.getParent() != parent)) {
                return null;
            }
            parent = entry.getParent();
            entries.add(entry);
        }
        // Sorting by child index lets moves and drops keep the entries' relative order whatever
        // order they were selected in.
        sortByIndex(entries);
        return entries;
    }

    private void moveSelected(int offset) {
        List<AbstractTreeEntry> entries = getSelectedEntries();
        if (entries == null) {
            return;
        }
        AbstractTreeEntry parent = (AbstractTreeEntry)entries.get(0).getParent();
        int first = parent.getIndex(entries.get(0));
        int last = parent.getIndex(entries.get(entries.size() - 1));
        // The block moves as a whole or not at all. For example, with four children and entries at
        // 2 and 3, moving down gives last + 1 = 4, so nothing moves.
        if (first + offset < 0 || last + offset >= parent.getChildCount()) {
            return;
        }
        NodeTreeModel model = owner.getTreeModel();
        if (offset > 0) {
            // Moving down starts from the last entry so that each one moves into a slot not held
            // by another selected entry. With entries at 1 and 2 moved down, 2 goes to 3 first and
            // then 1 goes to 2, keeping their order.
            Collections.reverse(entries);
        }
        for (AbstractTreeEntry entry : entries) {
            // The index is read again each time because the earlier moves change it.
            int index = parent.getIndex(entry);
            model.removeNode(entry);
            model.insertNodeInto(entry, parent, index + offset);
        }
        selectEntries(entries);
        owner.setModified();
    }

    private void exportSelected() {
        TreePath[] paths = owner.getTree().getSelectionPaths();
        if (paths == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (TreePath path : paths) {
            // One line per selected node, with the text the tree itself would show for it; any
            // selection is exported, not only movable entries.
            text.append(owner.getTree().convertValueToText(path.getLastPathComponent(), false, false, true, 0, false)).append('\n');
        }
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
    }

    private void selectEntries(List<AbstractTreeEntry> entries) {
        TreePath[] paths = new TreePath[entries.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = new TreePath(entries.get(i).getPath());
        }
        owner.getTree().setSelectionPaths(paths);
    }

    private static void sortByIndex(List<AbstractTreeEntry> entries) {
        Collections.sort(entries, new Comparator<AbstractTreeEntry>() {
            public int compare(AbstractTreeEntry e1, AbstractTreeEntry e2) {
                TreeNode parent = e1.getParent();
                // Both indices are taken from e1's parent, which holds because getSelectedEntries
                // only returns siblings.
                return parent.getIndex(e1) - parent.getIndex(e2);
            }
        });
    }

    /**
     * Hands the selected list itself, not a copy, to the drop side under the single node flavor.
     */
    private static class NodeTransferable implements Transferable {
        private final List<AbstractTreeEntry> nodes;

        private NodeTransferable(List<AbstractTreeEntry> nodes) {
            this.nodes = nodes;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[]{NODES_FLAVOR};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return NODES_FLAVOR.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            return nodes;
        }
    }
}

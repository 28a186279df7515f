/*
 * Base Swing panel for a tree of project entries: group nodes (NamedTreeNode) hold leaf entries,
 * and subclasses supply the model, renderer, labels and what activation does. Tree selection
 * drives the enabled state of shared actions, which are bound to keys, put in two popup menus and
 * wired to a transfer handler for drag and drop and moves. Adding, renaming and deleting go
 * through the tree model, refresh the selection and mark the project frame modified. During a name
 * dialog, editingParent and editingNode say which siblings a name is checked against, and they are
 * cleared afterwards.
 */
package com.install4j.gui.views.tree2;

import com.change.event.ChangeListener2;
import com.change.event.ItemChange;
import com.base.gui.swing.ConfirmOptions;
import com.shared.lib.swing.KeyBindings;
import com.common.gui.components.ContextMenu;
import com.shared.gui.util.TextEditor;
import com.shared.gui.util.actions.ExportAction;
import com.shared.gui.util.actions.MoveDownAction;
import com.shared.gui.util.actions.MoveUpAction;
import com.shared.gui.util.tree.QuickSearchAction;
import com.shared.gui.util.tree.QuickSearchTree;
import com.shared.gui.util.tree.QuickSearchable;
import com.install4j.Install4JUiSetup;
import com.install4j.config.CommonSettings;
import com.install4j.config.CustomizedIdItem;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.DialogUtil;
import com.install4j.gui.views.tree.actions.RenameEntryAction;
import com.install4j.gui.views.tree.ToggleAction;
import com.install4j.gui.views.tree.nodes.TreeEntryNode;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DropMode;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public abstract class AbstractEntryTreePanel extends JPanel implements ChangeListener2, TextEditor.EditListener, TreeSelectionListener, ToggleAction.Owner, DialogUtil.IdValidator, QuickSearchable {

    private ProjectFrame frame;
    private NodeTreeModel treeModel;
    private QuickSearchTree tree;
    private TreeNodeRenderer treeRenderer;
    private TreeCellEditor cellEditor;
    private JScrollPane scrollPane;
    private com.install4j.gui.views.tree.actions.EditEntryAction addAction;
    private com.install4j.gui.views.tree.actions.DeleteEntryAction removeAction;
    private com.install4j.gui.views.tree.actions.NodeAction extraAction;
    private com.install4j.gui.views.tree.actions.NewFolderAction copyAction;
    private RenameEntryAction editAction;
    private ToggleAction favoriteAction;
    private QuickSearchAction moveAction;
    private JPopupMenu treePopupMenu;
    private JPopupMenu itemPopupMenu;
    /**
     * Whether customized IDs are shown. Read from settings only when getPreferenceKey() is
     * non-null, otherwise it starts false, and it is flipped by onToggle.
     */
    private boolean active;
    /**
     * Node being renamed through a dialog. Set only while renameSelected shows it, and null while
     * addEntry prompts, so every sibling is compared there.
     */
    private DefaultMutableTreeNode editingNode;
    /**
     * Sibling group that isNameAvailable checks against. Set by renameSelected and addEntry for
     * the length of their dialog and reset in a finally block.
     */
    private DefaultMutableTreeNode editingParent;
    private EntryTransferHandler dragHandler;

    /**
     * The init order matters: initTree reads dragHandler and the actions built by initActions,
     * initLayout adds the scroll pane built by initTree, and the listeners and key bindings need
     * the tree. The abstract factory methods run here, before any subclass field initializers.
     */
    public AbstractEntryTreePanel(ProjectFrame frame) {
        this.frame = frame;
        initActions();
        initTree();
        initLayout();
        initListeners();
        bindActions();
    }

    public abstract void refreshContent();

    protected abstract NodeTreeModel createTreeModel();

    protected abstract TreeNodeRenderer createRenderer();

    protected abstract void activateLeaf(TreeEntryNode leafEntry);

    protected abstract void activateGroup(NamedTreeNode namedTreeNode);

    protected abstract boolean canAddEntries();

    protected abstract boolean isActivateOnClick();

    protected abstract boolean allowsLeafEdit();

    protected abstract com.install4j.gui.views.tree.actions.NodeAction createExtraAction();

    protected abstract String getPreferenceKey();

    protected abstract String getEntryLabel(boolean plural);

    protected abstract String getNodeTypeName();

    /**
     * Flips ID display, saves it under the preference key and fires nodeChanged for every node
     * below the root so labels are rendered again.
     */
    public void onToggle() {
        active = !active;
        CommonSettings.getInstance().setShowId(active, getPreferenceKey());
        refreshAll();
    }

    public boolean isIdVisible() {
        return active;
    }

    public ProjectFrame getFrame() {
        return frame;
    }

    public NodeTreeModel getTreeModel() {
        return treeModel;
    }

    public void startQuickSearchFromAction() {
        tree.startQuickSearchFromAction();
    }

    /**
     * Checks customized IDs across the whole tree, not only among siblings. The entry being edited
     * is skipped by identity, so keeping its own ID is accepted.
     */
    public boolean isAvailableId(String name, Object editedObject) {
        Object node;
        for (Enumeration e = treeModel.getRootNode().depthFirstEnumeration(); e.hasMoreElements();) {
            node = e.nextElement();
            if (node instanceof EntryHolder) {
                CustomizedIdItem entry = ((EntryHolder) node).getEntry();
                if (entry != editedObject && entry.getCustomizedId().equals(name)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Both arguments are ignored. The check uses the siblings under editingParent, which is only
     * set while renameSelected or addEntry has a dialog open.
     */
    public boolean isNameAvailable(String name, Object owner) {
        return isNameFreeAmong(name, editingParent, editingNode);
    }

    /**
     * Ends any inline edit before repopulating the model, then recomputes action states for the
     * selection that remains.
     */
    public void refreshSelectionState() {
        tree.stopEditing();
        treeModel.populate();
        updateActionStates(tree.getSelectionPaths());
    }

    public void refreshAllNodes() {
        // The depth-first enumeration includes the root itself, unlike refreshAll, which starts
        // with the root's children.
        for (Enumeration e = ((DefaultMutableTreeNode) treeModel.getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            treeModel.nodeChanged(node);
        }
    }

    /**
     * Inline-edit validation. Surrounding spaces are stripped and written back to the editor, so "
     * Setup " becomes "Setup". An empty result or a name already used on the same level shows a
     * warning, puts the old name back and rejects the edit. The project is marked modified only if
     * the name really changed.
     */
    public boolean acceptEdit(TextEditor textEditor, String editedName, Object oldname) {
        if (!editedName.equals(editedName.trim())) {
            editedName = editedName.trim();
            textEditor.setText(editedName);
        }
        if (editedName.trim().length() == 0) {
            Install4JUiSetup.showMessage(getFrame(), "The name cannot be empty.", JOptionPane.WARNING_MESSAGE);
            textEditor.setText(oldname);
            return false;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getEditingPath().getLastPathComponent();
        if (!isNameFreeAmong(editedName, (DefaultMutableTreeNode) node.getParent(), node)) {
            Install4JUiSetup.showMessage(getFrame(), "An entry with that name already exists on that level.", JOptionPane.WARNING_MESSAGE);
            textEditor.setText(oldname);
            return false;
        }
        if (!editedName.equals(oldname)) {
            setModified();
        }
        return true;
    }

    /**
     * A name clashes if a different child is a group with that label or an entry with that display
     * name. Other child types are not compared. parent must be non-null.
     */
    private boolean isNameFreeAmong(String editedName, DefaultMutableTreeNode parent, DefaultMutableTreeNode editedNode) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)parent.getChildAt(i);
            if (child != editedNode) {
                if (child instanceof NamedTreeNode) {
                    if (((NamedTreeNode) child).getLabel().equals(editedName))
                        return false;
                } else if (child instanceof EntryHolder) {
                    if (((EntryHolder) child).getEntry().getDisplayName(false).equals(editedName))
                        return false;
                }
            }
        }
        return true;
    }

    public void setActionsEnabled(boolean enabled) {
        dragHandler.setEnabled(enabled);
        addAction.setEnabled(enabled);
        removeAction.setEnabled(enabled);
        extraAction.setEnabled(enabled);
        copyAction.setEnabled(enabled);
        editAction.setEnabled(enabled);
        moveAction.setEnabled(enabled);
    }

    public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
        updateActionStates(tree.getSelectionPaths());
    }

    /**
     * Edit and add need exactly one selected path. Remove needs every path to pass canRemove. Move
     * up and down also need every node to pass canCopy. With two paths selected, edit and add are
     * disabled even if both could be removed.
     */
    public void updateActionStates(TreePath[] selectionPaths) {
        boolean haveSelection = selectionPaths != null && selectionPaths.length > 0;
        boolean singleSelection = selectionPaths != null && selectionPaths.length == 1;
        editAction.setEnabled(haveSelection && singleSelection && canEdit(selectionPaths[0]));
        addAction.setEnabled(haveSelection && singleSelection && canAdd(selectionPaths[0]));

        final boolean canRemove = haveSelection && allRemovable(selectionPaths);
        removeAction.setEnabled(canRemove);
        boolean sameParent = canRemove && allCopyable(selectionPaths);
        getMoveUpAction().setEnabled(sameParent);
        getMoveDownAction().setEnabled(sameParent);
        dragHandler.refresh();
    }

    protected boolean allMatch(TreePath[] selectionPaths, PathFilter filter) {
        for (TreePath path : selectionPaths) {
            if (!filter.accept(path)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requires the owning window to be active. Group nodes can always be renamed otherwise, and
     * leaves only when allowsLeafEdit() is true.
     */
    protected boolean canEdit(TreePath path) {
        return getOwnerWindow().isActive() && (allowsLeafEdit() || path.getLastPathComponent() instanceof NamedTreeNode);
    }

    protected boolean canRemove(TreePath path) {
        return true;
    }

    protected boolean canAdd(TreePath path) {
        return canAddEntries();
    }

    protected boolean canMove(TreePath path) {
        return true;
    }

    protected boolean canDrop(final AbstractTreeEntry targetNode, final AbstractTreeEntry node, final int index) {
        return true;
    }

    public boolean canImport() {
        return dragHandler.isImportable();
    }

    public MoveDownAction getMoveDownAction() {
        return dragHandler.getMoveDownAction();
    }

    public MoveUpAction getMoveUpAction() {
        return dragHandler.getMoveUpAction();
    }

    public ExportAction getExportAction() {
        return dragHandler.getExportAction();
    }

    public com.install4j.gui.views.tree.actions.EditEntryAction getAddAction() {
        return addAction;
    }

    public RenameEntryAction getEditAction() {
        return editAction;
    }

    public com.install4j.gui.views.tree.actions.DeleteEntryAction getRemoveAction() {
        return removeAction;
    }

    public com.install4j.gui.views.tree.actions.NodeAction getExtraAction() {
        return extraAction;
    }

    public com.install4j.gui.views.tree.actions.NewFolderAction getCopyAction() {
        return copyAction;
    }

    public ToggleAction getFavoriteAction() {
        return favoriteAction;
    }

    public QuickSearchAction getMoveAction() {
        return moveAction;
    }

    /**
     * Only full changes trigger a refresh, and partial item changes are ignored.
     */
    public void onItemChange(ItemChange change) {
        if (!change.isFullChange())
            return;
        refreshSelectionState();
    }

    /**
     * Stops any inline edit before the model is reset.
     */
    public void clearEditing() {
        tree.stopEditing();
        treeModel.reset();
    }

    public void setModified() {
        frame.setModified(true);
    }

    public QuickSearchTree getTree() {
        return tree;
    }

    /**
     * Does nothing if nothing is selected or any selected path fails canRemove. Otherwise it asks
     * once for the whole selection, with "entry" or "entries" chosen by the selection size.
     */
    public void deleteSelected() {
        final TreePath[] selectionPaths = tree.getSelectionPaths();
        if (selectionPaths == null || selectionPaths.length == 0 || !allRemovable(selectionPaths)) {
            return;
        }
        if (Install4JUiSetup.chooseOption(this, "Really delete the selected " + (selectionPaths.length == 1 ? "entry" : "entries") + "?",
                ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE).isYes()) {
            final List<AbstractTreeEntry> nodesToRemove = new ArrayList<AbstractTreeEntry>();
            for (TreePath path : selectionPaths) {
                nodesToRemove.add((AbstractTreeEntry) path.getLastPathComponent());
            }
            // The new selection is found before removal, while sibling and parent links still
            // hold. The next sibling of the last node comes first, then the previous sibling of
            // the first node, then the parent. With A,B,C,D and B,C selected, D gets selected.
            // With C,D selected, B gets selected.
            // Candidates that are removed themselves or lie under a removed node are skipped.
            TreeNode preferredNewSelection = nodesToRemove.get(nodesToRemove.size() - 1).getNextSibling();
            while (preferredNewSelection != null && isRemoved(preferredNewSelection, nodesToRemove)) {
                preferredNewSelection = ((DefaultMutableTreeNode) preferredNewSelection).getNextSibling();
            }
            if (preferredNewSelection == null) {
                preferredNewSelection = nodesToRemove.get(0).getPreviousSibling();
                while (preferredNewSelection != null && isRemoved(preferredNewSelection, nodesToRemove)) {
                    preferredNewSelection = ((DefaultMutableTreeNode) preferredNewSelection).getPreviousSibling();
                }
            }
            if (preferredNewSelection == null) {
                preferredNewSelection = nodesToRemove.get(0).getParent();
                while (preferredNewSelection != null && isRemoved(preferredNewSelection, nodesToRemove)) {
                    preferredNewSelection = preferredNewSelection.getParent();
                }
            }

            // Each node is removed through the model so tree listeners are notified, and the
            // subclass hook runs once with the whole list afterwards.
            for (AbstractTreeEntry tn : nodesToRemove) {
                treeModel.removeNode(tn);
            }
            onNodesRemoved(nodesToRemove);

            tree.setSelectionPath(new TreePath(((AbstractTreeEntry) preferredNewSelection).getPath()));
            setModified();
        }
    }

    /**
     * Walks up from node through its ancestors. A node counts as removed if it or any ancestor is
     * in the list, so a child of a deleted group is never chosen as the new selection.
     */
    private static boolean isRemoved(TreeNode node, List<AbstractTreeEntry> nodesToRemove) {
        for (TreeNode current = node; current != null; current = current.getParent()) {
            if (nodesToRemove.contains(current)) {
                return true;
            }
        }
        return false;
    }

    private boolean allRemovable(TreePath[] selectionPaths) {
        return allMatch(selectionPaths, new PathFilter() {
            public boolean accept(TreePath path) {
                return canRemove(path);
            }
        });
    }

    private boolean allCopyable(TreePath[] selectionPaths) {
        return allMatch(selectionPaths, new PathFilter() {
            public boolean accept(TreePath path) {
                return canCopy((AbstractTreeEntry) path.getLastPathComponent());
            }
        });
    }

    public boolean canCopy(AbstractTreeEntry node) {
        return true;
    }

    protected void onNodesRemoved(List<AbstractTreeEntry> nodesToRemove) {

    }

    /**
     * Called after nodes have been inserted into the tree.
     */
    protected void onNodesAdded(List<AbstractTreeEntry> addedNodes) {
    }

    /**
     * Entry nodes are renamed through a modal name dialog. Other nodes, such as groups, are edited
     * in place in the tree cell.
     */
    public void renameSelected() {
        final TreePath path = tree.getSelectionPath();
        if (!canEdit(path)) {
            return;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
        if (node instanceof EntryHolder) {
            CustomizedIdItem entry = ((EntryHolder)node).getEntry();
            editingNode = node;
            editingParent = (DefaultMutableTreeNode)node.getParent();
            try {
                if (promptForName(entry, false)) {
                    // After the dialog, the node's user object is replaced by the entry's display
                    // name so the tree shows the new name.
                    node.setUserObject(entry.getDisplayName(false));
                    treeModel.nodeChanged(node);
                    setModified();
                }
            } finally {
                editingNode = null;
                editingParent = null;
            }
        } else {
            startEditing(path);
        }
    }

    /**
     * Nothing happens unless the subclass allows adding and the single selected path passes
     * canAdd. For a group, activateGroup runs when isActivateOnClick() is true. Otherwise only a
     * BUTTON trigger renames it, so a double click on such a group does nothing here.
     */
    public void activate(TriggerType triggerType) {
        if (!canAddEntries()) {
            return;
        }
        final TreePath path = tree.getSelectionPath();
        if (path == null || !canAdd(path)) {
            return;
        }
        if (path.getLastPathComponent() instanceof NamedTreeNode) {
            NamedTreeNode node = ((NamedTreeNode)path.getLastPathComponent());
            if (isActivateOnClick()) {
                activateGroup(node);
                treeModel.nodeChanged(node);
            } else if (triggerType == TriggerType.BUTTON) {
                renameSelected();
            }
        } else if (path.getLastPathComponent() instanceof TreeEntryNode) {
            TreeEntryNode node = (TreeEntryNode)path.getLastPathComponent();
            activateLeaf(node);
        }
    }

    public void addNew() {
        insertNewNode(null, null);
    }

    /**
     * editingParent is resolved before the dialog so duplicate-name checks see the right siblings.
     * The original, possibly null, parent is passed on, and insertNode resolves it again.
     */
    protected void addEntry(CustomizedIdItem item, NamedTreeNode parent) {
        if (parent == null) {
            editingParent = resolveParent(item, parent);
        } else {
            editingParent = parent;
        }
        try {
            if (promptForName(item, true)) {
                insertNode(item, parent, false);
            }
        } finally {
            editingParent = null;
        }
    }

    private boolean promptForName(CustomizedIdItem item, boolean newItem) {
        return DialogUtil.showNameDialog(getOwnerWindow(), "Please enter a name for the " + (newItem ? "new " : "") + getEntryLabel(false) + ":", item, this, false, getFrame(), isNameRequired());
    }

    protected boolean isNameRequired() {
        return false;
    }

    protected Window getOwnerWindow() {
        return (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
    }

    protected void insertNewNode(final Object editedValue, NamedTreeNode parent) {
        insertNode(editedValue, parent, true);
    }

    /**
     * A null resolved parent cancels the insert. The new node is announced to onNodesAdded,
     * scrolled into view, selected and, if it has children, expanded.
     */
    protected void insertNode(final Object item, NamedTreeNode parent, boolean edit) {
        parent = resolveParent(item, parent);
        if (parent == null)
            return;
        final TreePath path = treeModel.insertUniqueNode(parent, item);
        onNodesAdded(Collections.singletonList((AbstractTreeEntry) path.getLastPathComponent()));
        tree.makeVisible(path);
        tree.setSelectionPath(path);
        if (!((AbstractTreeEntry) path.getLastPathComponent()).isLeaf()) {
            tree.expandPath(path);
        }
        if (edit) {
            // Inline editing is deferred to a later event-dispatch turn, after the selection and
            // expansion above have been handled.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    startEditing(path);
                }
            });
        }
        setModified();
    }

    /**
     * With no explicit parent, the deepest NamedTreeNode on the selected path is used. With root >
     * Group A > Leaf selected, Group A is chosen. With no selection the root is used. Every result
     * passes through adjustParent, which subclasses can override to redirect or reject it by
     * returning null.
     */
    protected NamedTreeNode resolveParent(Object item, NamedTreeNode parent) {
        final TreePath path = tree.getSelectionPath();
        if (parent == null) {
            if (path != null) {
                Object[] objects = path.getPath();
                for (int i = objects.length - 1; i >= 0; i--) {
                    if (objects[i] instanceof NamedTreeNode) {
                        parent = (NamedTreeNode)objects[i];
                        return adjustParent(parent, item);
                    }
                }
                // Reached when no node on the selected path is a group, so adjustParent receives
                // null.
                return adjustParent(parent, item);
            } else {
                parent = getRootNode();
            }
        }
        return adjustParent(parent, item);
    }

    protected NamedTreeNode adjustParent(NamedTreeNode parent, Object item) {
        return parent;
    }

    protected void configureEditor(JTextField textField, Object editedItem) {
    }

    protected NamedTreeNode getRootNode() {
        return (NamedTreeNode) treeModel.getRoot();
    }

    /**
     * The whole text in the cell editor is selected so typing replaces the current name.
     */
    private void startEditing(final TreePath path) {
        tree.startEditingAtPath(path);
        JTextField editField = ((EntryCellEditor) tree.getCellEditor()).getTextField();
        editField.setSelectionStart(0);
        editField.setSelectionEnd(editField.getText().length());
    }

    protected void initActions() {
        dragHandler = new EntryTransferHandler(this);
        addAction = new com.install4j.gui.views.tree.actions.EditEntryAction(this);
        removeAction = new com.install4j.gui.views.tree.actions.DeleteEntryAction(this);
        extraAction = createExtraAction();
        copyAction = new com.install4j.gui.views.tree.actions.NewFolderAction(this);
        editAction = new RenameEntryAction(this);
        moveAction = new QuickSearchAction(this);
        // The toggle action and the stored ID setting exist only when the subclass gives a
        // preference key, and bindActions checks favoriteAction for null because of this.
        if (getPreferenceKey() != null) {
            active = CommonSettings.getInstance().isShowId(getPreferenceKey());
            favoriteAction = new ToggleAction(getEntryLabel(true), this);
        }
    }

    protected void initTree() {
        treeModel = createTreeModel();
        tree = new SelectionAwareTree(treeModel) {
            @Override
            protected String getDisplayText(DefaultMutableTreeNode node) {
                if (node instanceof AbstractTreeEntry) {
                    JLabel label = (JLabel) treeRenderer.getTreeCellRendererComponent(tree, node, false, true, true, 0, false);
                    return label.getText();
                } else {
                    return super.getDisplayText(node);
                }
            }
        };
        tree.setTransferHandler(dragHandler);
        tree.setDragEnabled(true);
        // INSERT drop mode lets drops land between rows, which gives an index for reordering.
        tree.setDropMode(DropMode.INSERT);
        tree.setSelectionModel(new AnchoredTreeSelectionModel(tree));
        // Leaving an inline edit, for example by changing the selection, commits it instead of
        // cancelling it.
        tree.setInvokesStopCellEditing(true);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        this.treeRenderer = createRenderer();
        // The editor gets its own renderer instance rather than sharing the one that paints the
        // tree.
        cellEditor = new EntryCellEditor(this, createRenderer(), createCellEditorHandler());
        tree.setCellRenderer(treeRenderer);
        tree.setCellEditor(cellEditor);
        tree.setEditable(true);
        scrollPane = new JScrollPane(tree);

        // Shown for group nodes (see showPopup). It holds the subclass items, the copy action and,
        // when adding is allowed, the add action.
        treePopupMenu = new ContextMenu();
        addPopupItems(treePopupMenu);
        treePopupMenu.add(copyAction);
        treePopupMenu.addSeparator();
        if (canAddEntries()) {
            treePopupMenu.add(addAction);
        }
        treePopupMenu.add(editAction);
        treePopupMenu.add(removeAction);
        dragHandler.attachPopup(treePopupMenu);

        // Shown for every node that is not a group. Edit is listed only if leaves may be edited.
        itemPopupMenu = new ContextMenu();
        if (canAddEntries()) {
            itemPopupMenu.add(addAction);
        }
        if (allowsLeafEdit()) {
            itemPopupMenu.add(editAction);
        }
        itemPopupMenu.add(removeAction);
        dragHandler.attachPopup(itemPopupMenu);
    }

    protected void addPopupItems(JPopupMenu treePopupMenu) {
        treePopupMenu.add(extraAction);
    }

    protected EntryCellEditor.EditorOptions createCellEditorHandler() {
        return new EntryCellEditor.EditorOptions(this, true, isNameRequired());
    }

    protected void initLayout() {
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }

    protected void initListeners() {
        // Listening for frame changes is opt-in through isRegisteredForEvents, which is false by
        // default.
        if (isRegisteredForEvents())
            getFrame().addModifiedListener(this);
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    handlePopup(e);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    handlePopup(e);
                }
            }

            // A double click activates with the MOUSE trigger, which never renames a group (see
            // activate).
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    activate(TriggerType.MOUSE);
                }
            }
        });
        tree.addTreeSelectionListener(this);
        dragHandler.refresh();
    }

    protected boolean isRegisteredForEvents() {
        return false;
    }

    protected void bindActions() {
        dragHandler.bindTree(tree);
        KeyBindings.bind(0, tree, addAction);
        KeyBindings.bind(0, tree, editAction);
        KeyBindings.bind(0, tree, removeAction);
        KeyBindings.bind(0, tree, extraAction);
        KeyBindings.bind(0, tree, copyAction);
        KeyBindings.bind(0, tree, moveAction);
        if (favoriteAction != null) {
            KeyBindings.bind(0, tree, favoriteAction);
        }
    }

    /**
     * Ignores clicks outside a row's bounds. Right-clicking an unselected row replaces the
     * selection, while right-clicking inside a multi-selection keeps it so the menu actions apply
     * to all selected nodes.
     */
    private void handlePopup(MouseEvent e) {
        Point point = e.getPoint();
        TreePath path = tree.getPathForLocation(point.x, point.y);
        if (path == null) {
            return;
        }
        Rectangle pathBounds = tree.getPathBounds(path);
        if (!pathBounds.contains(point)) {
            return;
        }
        if (!tree.isPathSelected(path)) {
            tree.setSelectionPath(path);
        }
        showPopup(point, path);
    }

    protected void showPopup(Point point, TreePath path) {
        if (path.getLastPathComponent() instanceof NamedTreeNode) {
            treePopupMenu.show(tree, point.x, point.y);
        } else {
            itemPopupMenu.show(tree, point.x, point.y);
        }
    }

    public void refreshAll() {
        refreshSubtree((DefaultMutableTreeNode) getTreeModel().getRoot());
    }

    /**
     * Fires nodeChanged for every descendant, depth-first, but not for the node passed in. Leaves
     * end the recursion.
     */
    private void refreshSubtree(DefaultMutableTreeNode node) {
        if (node.isLeaf())
            return;

        Enumeration enumeration = node.children();
        while (enumeration.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) enumeration.nextElement();
            getTreeModel().nodeChanged(child);
            refreshSubtree(child);
        }
    }

    /**
     * updateUI installs a fresh UI delegate, so cached row sizes from before the clear are
     * dropped.
     */
    public void reloadTree() {
        treeModel.clearTree();
        tree.updateUI();
    }

    public interface PathFilter {
        boolean accept(TreePath path);
    }
}

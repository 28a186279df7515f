/*
 * Tree panel that shows file sets, installation roots and their entries and handles editing them.
 * Activating a leaf loads its entry into the single EntryEditor built in initTree, and activating
 * a permission node opens a reused FolderPropertiesDialog. Each change to the tree or its
 * selection stamps lastChangeTime, so other views can tell whether they need to reload. The can*
 * overrides decide which nodes may be edited, added to, removed, moved or dropped onto.
 */
package com.install4j.gui.views.files.definition;

import com.base.gui.swing.ConfirmOptions;
import com.common.gui.components.ContextMenu;
import com.shared.lib.swing.KeyBindings;
import com.common.ui.swing.tree.ExtendedTree;
import com.install4j.Install4JUiSetup;
import com.install4j.config.files.FileSet;
import com.install4j.config.files.Root;
import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.files.DefinitionStep;
import com.install4j.gui.views.filechooser.DistributionTreeChooser;
import com.install4j.gui.views.tree.TreeDisplayOptions;
import com.install4j.gui.views.tree2.AbstractEntryTreePanel;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.tree.nodes.TreeEntryNode;
import com.install4j.gui.views.tree2.NamedTreeNode;
import com.install4j.gui.views.tree2.NodeTreeModel;
import com.install4j.gui.views.tree2.TreeNodeRenderer;
import com.install4j.gui.views.tree.actions.NodeAction;
import com.install4j.gui.views.tree.node.AbstractFileNode;
import com.install4j.gui.views.tree.node.ComponentNode;
import com.install4j.gui.views.tree.node.DefaultFileSetNode;
import com.install4j.gui.views.tree.node.EntryNode;
import com.install4j.gui.views.tree.node.FileSetNode;
import com.install4j.gui.views.tree.node.PermissionNode;
import com.install4j.gui.views.tree.node.RootDirectoryNode;

import java.awt.Point;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.tree.TreePath;

public class FileSetsTreeView extends AbstractEntryTreePanel implements TreeDisplayOptions {
    private static final String FILESETS_KEY = "filesets";

    private NewFileSetAction addFilesAction;
    private NewRootAction newRootAction;
    private FolderPropertiesDialog folderPropertiesDialog;
    private EntryEditor entryEditor;
    private DistributionTreeChooser fileChooser;
    /**
     * Starts far below any System.currentTimeMillis() value and is then set to the current time on
     * each selection change, setModified or markChanged.
     */
    public long lastChangeTime = Long.MIN_VALUE + 1;
    private JPopupMenu popupMenu;

    public FileSetsTreeView(DefinitionStep parent) {
        super(parent.getContext());
    }

    @Override
    protected String getPreferenceKey() {
        return FILESETS_KEY;
    }

    @Override
    protected String getEntryLabel(boolean plural) {
        return plural ? "file sets" : "file set";
    }

    @Override
    protected String getNodeTypeName() {
        return "files";
    }

    @Override
    protected boolean isRegisteredForEvents() {
        return true;
    }

    /**
     * entryEditor is only created in initTree, so this must not run before the tree has been set
     * up.
     */
    @Override
    public void refreshSelectionState() {
        super.refreshSelectionState();

        lastChangeTime = System.currentTimeMillis();
        entryEditor.resetEntry();
    }

    /**
     * The chooser is created once and reused, so each call clears the file filter and overwrites
     * the refresh-pending flag and the filter text left by an earlier caller.
     */
    public DistributionTreeChooser getFileChooser(boolean directoriesOnly, String title) {
        if (fileChooser == null) {
            fileChooser = new DistributionTreeChooser(getFrame().getViewManager().getView(FilesStep.class));
        }
        fileChooser.setFileFilter(null);
        fileChooser.setRefreshPending(directoriesOnly);
        fileChooser.setFilterText(title);
        return fileChooser;
    }

    public long getLastChangeTime() {
        return lastChangeTime;
    }

    /**
     * Makes the views of the distribution tree reload, e.g. after launchers changed.
     */
    public void markChanged() {
        lastChangeTime = System.currentTimeMillis();
    }

    @Override
    public void setModified() {
        super.setModified();
        lastChangeTime = System.currentTimeMillis();
    }

    /**
     * Resets the editor to a new, untyped entry before attaching it to the current frame.
     */
    @Override
    public void refreshContent() {
        entryEditor.setEntry(null);
        entryEditor.setFrame(getFrame());
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        super.setActionsEnabled(enabled);
        addFilesAction.setEnabled(enabled);
        newRootAction.setEnabled(enabled);
    }

    @Override
    protected NodeTreeModel createTreeModel() {
        return new FileTreeController(this);
    }

    @Override
    protected TreeNodeRenderer createRenderer() {
        return new FileTreeRenderer(this, this, getFrame());
    }

    @Override
    protected void activateLeaf(TreeEntryNode treeNode) {
        // Every leaf of this tree is taken to be an EntryNode, whose entry then becomes the edited
        // one.
        entryEditor.setEntry(((EntryNode)treeNode).getEntry());
        entryEditor.setFrame(getFrame());
    }

    @Override
    protected void activateGroup(NamedTreeNode treeNode) {
        if (treeNode instanceof PermissionNode) {
            PermissionNode node = (PermissionNode) treeNode;
            if (folderPropertiesDialog == null) {
                folderPropertiesDialog = new FolderPropertiesDialog(getFrame());
            }

            folderPropertiesDialog.setUnixMode(node.getMode());
            folderPropertiesDialog.setVisible(true);
            if (!folderPropertiesDialog.isCancelled()) {
                String unixMode = folderPropertiesDialog.getUnixMode();
                if (!unixMode.equals(node.getMode())) {
                    node.setMode(unixMode);
                    setModified();
                }
            }
        }
    }

    @Override
    protected boolean canAddEntries() {
        return true;
    }

    @Override
    protected boolean isActivateOnClick() {
        return true;
    }

    @Override
    protected NamedTreeNode adjustParent(NamedTreeNode selectedNode, Object userObject) {
        // Roots keep the default parent, while other objects added on a file node go into that
        // node's first child.
        if (userObject instanceof Root) {
            return super.adjustParent(selectedNode, userObject);
        } else if (selectedNode instanceof AbstractFileNode) {
            return (NamedTreeNode) selectedNode.getChildAt(0);
        } else {
            return super.adjustParent(selectedNode, userObject);
        }
    }

    @Override
    protected NamedTreeNode getRootNode() {
        // The root node used for additions sits two levels below the model root, as the first
        // child of its first child.
        return (NamedTreeNode) ((AbstractTreeEntry)getTreeModel().getRoot()).getChildAt(0).getChildAt(0);
    }

    @Override
    protected boolean canEdit(TreePath treePath) {
        // File set and component nodes can always be edited, other nodes only when their path has
        // more than three elements, and in every case the default check must also pass.
        Object o = treePath.getLastPathComponent();
        return super.canEdit(treePath)
                && (o instanceof FileSetNode || o instanceof ComponentNode || treePath.getPathCount() > 3);
    }

    @Override
    protected boolean canAdd(TreePath treePath) {
        Object o = treePath.getLastPathComponent();
        return super.canAdd(treePath)
                && !(o instanceof FileSetNode)
                && !(o instanceof AbstractFileNode);
    }

    @Override
    protected boolean canRemove(TreePath treePath) {
        Object o = treePath.getLastPathComponent();
        return super.canRemove(treePath)
                && !(o instanceof RootDirectoryNode)
                && !(o instanceof DefaultFileSetNode);
    }

    @Override
    protected boolean canMove(TreePath treePath) {
        Object o = treePath.getLastPathComponent();
        return super.canMove(treePath)
            && !(o instanceof RootDirectoryNode)
            && !(o instanceof DefaultFileSetNode);
    }

    @Override
    protected boolean canDrop(AbstractTreeEntry parent, AbstractTreeEntry child, int index) {
        if (parent instanceof FileSetNode) {
            return child instanceof AbstractFileNode && index > 0;
        } else if (parent instanceof ComponentNode) {
            return child.getParent() == null && index > 0;
        } else if (parent instanceof TreeEntryNode || parent instanceof PermissionNode) {
            return child instanceof PermissionNode || child instanceof FileSetNode;
        } else {
            return super.canDrop(parent, child, index);
        }
    }

    public NewFileSetAction getAddFilesAction() {
        return addFilesAction;
    }

    public NewRootAction getNewRootAction() {
        return newRootAction;
    }

    @Override
    protected void initActions() {
        super.initActions();
        addFilesAction = new NewFileSetAction(this);
        newRootAction = new NewRootAction(this);
    }

    @Override
    protected void initTree() {
        super.initTree();
        entryEditor = new EntryEditor(getFrame(), this);
        popupMenu = new ContextMenu();
        popupMenu.add(getExtraAction());
        popupMenu.add(getCopyAction());
        popupMenu.addSeparator();
        popupMenu.add(getNewRootAction());
        popupMenu.addSeparator();
        popupMenu.add(getEditAction());
        popupMenu.add(getRemoveAction());
    }

    @Override
    protected void bindActions() {
        super.bindActions();
        ExtendedTree tree = getTree();
        KeyBindings.bind(0, tree, newRootAction);
        KeyBindings.bind(0, tree, addFilesAction);
    }

    @Override
    protected void showPopup(final Point mouseLocation, TreePath treePath) {
        // File nodes get this panel's own menu, which also offers the extra action from
        // createExtraAction.
        if (treePath.getLastPathComponent() instanceof AbstractFileNode) {
            popupMenu.show(getTree(), mouseLocation.x, mouseLocation.y);
        } else {
            super.showPopup(mouseLocation, treePath);
        }
    }

    @Override
    protected boolean allowsLeafEdit() {
        return false;
    }

    public void addFileSet() {
        // After the user confirms, the new file set is added directly under the model root.
        if (Install4JUiSetup.chooseOption(getFrame(),
                "<html>File sets can be used for the following purposes:" +
                "<br><br><table border=0>" +
                "<tr><td valign=top>*</td><td><b>Defining platform-specific files.</b><br>You can exclude file sets in the media file wizard.</td></tr>" +
                "<tr><td valign=top>*</td><td><b>Including alternative files in the installer.</b><br>You have to programmatically select in the installer which file set should be installed.</td></tr>" +
                "<tr><td valign=top>*</td><td><b>Defining sets of optional files.</b><br>You can programmatically prevent file sets from being installed in the installer.</td></tr>" +
                "</table><br>" +
                "To define user-selectable installation components, please see the \"Installation components\" tab." +
                "<br><br>Do you wish to proceed?",
                ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE) == ConfirmOptions.YES) {
            FileSet fileSet = new FileSet(getFrame().getProject());
            addEntry(fileSet, (NamedTreeNode) getTreeModel().getRoot());
        }
    }

    public void addInstallationRoot() {
        if (Install4JUiSetup.chooseOption(getFrame(),
                "<html>If you add a new installation root, you have to do one of the following:" +
                "<br><br><table border=0>" +
                "<tr><td valign=top>*</td><td>Enter an absolute path that you know that exists when the files are installed.</tr>" +
                "<tr><td valign=top>*</td><td>Enter an installer variable (a variable with prefix \"installer:\" such as <b>${installer:rootDir}</b><br>" +
                " that you resolve yourself in the installer, e.g. with a customizable location screen.</td>" +
                "<tr><td valign=top>*</td><td>Enter one of the predefined installer system variables, such as <b>${installer:sys.userHome}</b>.<br>These variables are available from the variable chooser.</td>" +
                "</table><br>If an installation root cannot be bound at runtime, the contained files will not be installed." +
                "<br><br>Do you wish to proceed?",
                ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE) == ConfirmOptions.YES) {
            // The nearest file node on the selected path, including the selected node itself,
            // becomes the parent of the new root. When nothing is selected, the first child of the
            // model root is used; when the path holds no file node, the parent stays null.
            TreePath selectedNodePath = getTree().getSelectionPath();
            AbstractFileNode selectedRoot = null;
            if (selectedNodePath != null) {
                Object[] path = selectedNodePath.getPath();
                for (int i = path.length-1; i >= 0; i--) {
                    if (path[i] instanceof AbstractFileNode) {
                        selectedRoot = (AbstractFileNode) path[i];
                        break;
                    }
                }
            } else {
                selectedRoot = (AbstractFileNode) ((NamedTreeNode) getTreeModel().getRoot()).getChildAt(0);
            }
            insertNewNode(new Root(getFrame().getProject()), selectedRoot);
        }
    }

    @Override
    protected void configureEditor(JTextField nodeEditor, Object editValue) {
        // The variable chooser of the inline editor offers installer runtime variables only while
        // a file set node is edited.
        if (editValue instanceof FileSetNode) {
            nodeEditor.putClientProperty("showInstallerRuntimeVariables", Boolean.TRUE);
        } else {
            nodeEditor.putClientProperty("showInstallerRuntimeVariables", Boolean.FALSE);
        }
    }

    @Override
    protected NodeAction createExtraAction() {
        return new AddFilesAction(this);
    }
}

/*
 * Wizard dialog that creates or modifies one entry of the distribution tree and then puts the
 * result into the tree of the owning FileSetsTreeView. setEntry resets the wizard, keeps a
 * serialized copy of an existing entry in entryElement and registers this dialog as the entry's
 * change listener, so any edit sets modified. The type step decides through applyEntryType which
 * of two part sequences is active, and that call may replace entry with a fresh DirEntry or
 * FileEntry. Parts report back through partValidated, and removeSelected writes the edited entry
 * into the tree; discard can restore the saved copy instead.
 */
package com.install4j.gui.views.files.definition;

import com.common.ui.util.Platform;
import com.common.ui.wizard.PageListener;
import com.common.ui.wizard.WizardDialog;
import com.install4j.Install4JUiSetup;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.Entry;
import com.install4j.config.files.FileEntry;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.files.definition.steps.ExcludeFilesStep;
import com.install4j.gui.views.files.definition.steps.EntryTypeStep;
import com.install4j.gui.views.files.definition.steps.FinishedStep;
import com.install4j.gui.views.files.definition.steps.InstallOptionsView;
import com.install4j.gui.views.files.definition.steps.SelectDirectoryStep;
import com.install4j.gui.views.files.definition.steps.SelectFilesStep;
import com.install4j.gui.views.files.definition.steps.UnixModeOptionsStep;
import com.install4j.gui.views.files.definition.steps.ExcludeSuffixesView;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.tree.node.AbstractFileNode;
import com.install4j.gui.views.tree.node.EntryNode;
import com.install4j.gui.views.tree.node.FileNode;
import com.install4j.gui.views.tree.node.FileSetNode;
import com.install4j.gui.views.tree.node.OptionNode;
import com.install4j.gui.views.tree.node.PermissionNode;
import com.install4j.gui.views.variables.VariableChooserButton;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.jdom.Element;

public class EntryEditor extends WizardDialog implements PageListener, PropertyChangeListener {
    public static final int TYPE_FILES = 1;
    public static final int TYPE_DIRECTORY = 2;
    /**
     * Serves both as the step key of the type step and as the key that selectPart treats
     * specially.
     */
    public static final String TYPE_PROPERTY = "type";

    protected EntryTypeStep typeEditor;

    /**
     * Set only by discard and cleared again by setEntry, so getDiscarded reports whether the last
     * edit session ended in a discard.
     */
    protected boolean discarded = false;
    /**
     * Turned on by every property change of the listened entry; together with newEntry it decides
     * whether removeSelected touches the tree at all.
     */
    protected boolean modified = false;
    private Entry entry;
    /**
     * True when setEntry received null; applyEntryType then always builds a fresh entry instead of
     * keeping the current one.
     */
    private boolean newEntry;
    private InstallOptionsView fileNameEditor;
    private UnixModeOptionsStep componentEditor;
    private FinishedStep nameEditor;
    private SelectFilesStep filesEditor;
    private SelectDirectoryStep folderEditor;
    private ExcludeFilesStep directoryEditor;
    private ExcludeSuffixesView rootEditor;

    /**
     * Null until a type has been applied, in which case the dialog runs in platform-only mode and
     * shows only the type step.
     */
    private EntryEditorPart[] activeParts;
    private EntryEditorPart[] fileParts;
    private EntryEditorPart[] directoryParts;
    /**
     * Stays false until createParts has built typeEditor, so refreshContent does not call
     * layoutParts on null steps.
     */
    private boolean initialized = false;
    /**
     * Empty right after setEntry; while it is empty, the first visit to the type step jumps
     * straight to the first active part.
     */
    private String selectedPart = "";
    private ProjectFrame context;
    private FileSetsTreeView treeView;
    /**
     * Placeholder element holding a serialized copy of an existing entry; null for a new entry, so
     * discard then has nothing to restore.
     */
    private Element entryElement;

    public EntryEditor(ProjectFrame context, FileSetsTreeView treeView) {
        super(null, "");
        this.context = context;
        this.treeView = treeView;
        initialize();
    }

    public ProjectFrame getContext() {
        return context;
    }

    /**
     * Reached only for an entry this dialog was registered on, so any change to the edited entry
     * marks the session as modified.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        modified = true;
    }

    public boolean getDiscarded() {
        return discarded;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public Entry getEntry() {
        return entry;
    }

    public boolean getNewEntry() {
        return newEntry;
    }

    public JComponent createFieldComponent(JTextField textField) {
        return VariableChooserButton.createButton(textField, getContext());
    }

    /**
     * TYPE_FILES activates fileParts and needs a DirEntry, TYPE_DIRECTORY activates directoryParts
     * and needs a FileEntry. An existing entry of the matching class is kept; otherwise the
     * listener is removed first so the replaced entry can no longer set modified. Any other type
     * value throws.
     */
    public void applyEntryType() {
        if (typeEditor.getSelectedType() == TYPE_FILES) {
            activeParts = fileParts;
            if (newEntry || !(entry instanceof DirEntry)) {
                if (entry != null) {
                    entry.removeChangeListener(this);
                }
                entry = new DirEntry(getContext().getProject());

            }
        } else if (typeEditor.getSelectedType() == TYPE_DIRECTORY) {
            activeParts = directoryParts;
            if (newEntry || !(entry instanceof FileEntry)) {
                if (entry != null) {
                    entry.removeChangeListener(this);
                }
                entry = new FileEntry(getContext().getProject());
            }
        } else {
            throw new RuntimeException("Unknown entry type");
        }
        updateSteps();
    }

    /**
     * Puts the dialog back into the state of a new, untyped entry and notifies listeners through
     * fireChanged.
     */
    public void clearEntry() {
        entry = null;
        activeParts = null;
        setPlatformOnly(true);
        updateSteps();
        fireChanged();
    }

    /**
     * Null starts a new entry. The serialized copy is taken before the listener is attached and
     * before applyEntryType can swap the entry, so it reflects the entry as it was when editing
     * began.
     */
    public void setEntry(Entry entry) {
        this.entry = entry;
        this.newEntry = entry == null;
        discarded = false;
        modified = false;
        entryElement = null;
        resetWizard();
        if (!newEntry) {
            entryElement = new Element("dummy");
            assert entry != null;
            entry.write(entryElement);
        }
        typeEditor.load();
        showStep(TYPE_PROPERTY);

        if (newEntry) {
            activeParts = null;
            setPlatformOnly(true);
            setWizardTitle("Add Files and Directories");
        } else {
            assert entry != null;
            entry.addChangeListener(this);
            // For an existing entry the type is applied right away, so its part sequence is active
            // before the parts are loaded below.
            applyEntryType();
            setWizardTitle("Modify Entry in the Distribution Tree");
        }
        updateSteps();
        // Runs after updateSteps so the parts load from whichever entry applyEntryType left in
        // place.
        resetParts();
        selectedPart = "";
    }

    /**
     * Relies on the platform-only flag, which this class sets whenever activeParts is null, so the
     * loop never runs over a null array.
     */
    public void resetParts() {
        if (!isPlatformOnly()) {
            for (EntryEditorPart part : activeParts) {
                part.load();
            }
        }
    }

    /**
     * Called with a step key. The type key either jumps to the first active part, when none has
     * been selected yet, or refreshes the type step; any other key refreshes the matching active
     * part. Only keys that do not trigger a jump are stored in selectedPart.
     */
    public void selectPart(String key) {
        boolean cont = true;
        if (key.equals(TYPE_PROPERTY)) {
            if (selectedPart.length() == 0 && activeParts != null) {
                cont = false;
                showStep(activeParts[0].getName());
            } else {
                typeEditor.refresh();
            }
        } else if (key.equals("defineRest")) {
            // Applying the type here can replace the entry, so the parts are reloaded before
            // moving on to the next step.
            cont = false;
            applyEntryType();
            resetParts();
            goToNextStep();
        } else if (activeParts != null) {
            for (EntryEditorPart part : activeParts) {
                if (part.getName().equals(key)) {
                    part.refresh();
                }
            }
        }
        if (cont) {
            selectedPart = key;
        }
    }

    @Override
    public synchronized void discard() {
        if (modified) {
            // A result of 1 returns without restoring anything, leaving the entry and the dialog
            // unchanged.
            int users = Install4JUiSetup.chooseFromList(this, "Discard all changes to this entry?", new String[]{"Yes", "No"}, 3);
            if (users == 1) {
                return;
            }
            // short pause before restoring the entry on platforms that need it
            if (Platform.requiresDelay()) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // ignore
                }
            }
        }
        // The listener is removed before the restore, so reading the saved copy back does not set
        // modified again.
        if (entry != null) {
            entry.removeChangeListener(this);
            if (entryElement != null) {
                // The entry is read back from the first child of the placeholder element, which is
                // where setEntry wrote it.
                entry.read((Element) (entryElement.getChildren().get(0)));
            }
        }
        discarded = true;
        super.discard();
    }

    /**
     * Moves on to the next page once the type step and every active part accept their input.
     */
    public void partValidated(EntryEditorPart part) {
        if (typeEditor.validate()) {
            if (activeParts != null) {
                for (EntryEditorPart activePart : activeParts) {
                    if (!activePart.validate()) {
                        return;
                    }
                }
            }
        } else {
            return;
        }
        goToNextStep();
    }

    /**
     * Does nothing unless the entry changed or is new. It works out the parent node and the
     * position for the new nodes from the tree selection, removes the node of an existing entry,
     * inserts nodes for the edited entry and selects the result. For example, editing the node at
     * index 2 of five children removes it and inserts the replacement at index 2, which is then
     * selected.
     */
    public void removeSelected() {
        if (entry != null) {
            entry.removeChangeListener(this);
        }
        if (modified || newEntry) {
            JTree tree = treeView.getTree();
            FileTreeController treeModel = (FileTreeController) tree.getModel();
            TreePath selectionPath = tree.getSelectionPath();
            int index = -1;
            AbstractTreeEntry newNode;
            AbstractTreeEntry node;
            // Without a selection the nodes are appended under the root node from getRootNode.
            if (selectionPath == null) {
                newNode = treeView.getRootNode();
                node = null;
            } else {
                node = (AbstractTreeEntry) selectionPath.getLastPathComponent();
                // Permission and file set nodes take the new nodes as children, a file node passes
                // them on to its first child, and any other node is replaced in place, so index is
                // set to its position.
                if (node instanceof PermissionNode || node instanceof FileSetNode) {
                    newNode = node;
                } else if(node instanceof AbstractFileNode) {
                    newNode = (AbstractTreeEntry) node.getChildAt(0);
                } else {
                    newNode = (AbstractTreeEntry) node.getParent();
                    index = newNode.indexOfChild(node);
                }
            }

            if (!newEntry) {
                int oldIndex = newNode.indexOfChild(node);
                // When the old node was the last child, index becomes -1 so the replacement is
                // appended and selected as the last child.
                if (oldIndex == newNode.getChildCount() - 1) {
                    index = -1;
                }
                newNode.remove(node);
                treeModel.nodesWereRemoved(newNode, new int[]{oldIndex}, new Object[]{node});
            }

            if (typeEditor.getSelectedType() == TYPE_FILES) {
                addSingleNode(newNode, index);
            } else if (typeEditor.getSelectedType() == TYPE_DIRECTORY) {
                addFileNodes(newNode, index);
            }

            // For several inserted files, index still points at the first inserted position, so
            // that node is the one selected.
            if (index == -1) {
                node = (AbstractTreeEntry) newNode.getChildAt(newNode.getChildCount() - 1);
            } else {
                node = (AbstractTreeEntry) newNode.getChildAt(index);
            }
            tree.setSelectionPath(new TreePath(node.getPath()));
            treeView.setModified();
        }
    }

    protected void initialize() {
        createParts();
        initialized = true;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        setMinimumSize(new Dimension(600, 400));
    }

    /**
     * The step list is always the type step followed by the description of each active part, each
     * bound to its panel under the part's name.
     */
    @Override
    protected void refreshContent() {
        setPlatformOnly(activeParts == null);
        addRootStep(TYPE_PROPERTY, "Select type");
        if (!isPlatformOnly()) {
            for (EntryEditorPart part : activeParts) {
                addRootStep(part.getName(), part.getDescription());
                bindPanel(part, part.getName());
            }
        }
        if (initialized) {
            layoutParts();
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        Install4JUiSetup.enableHelpKey(getRootPane(), typeEditor.getStepKey());
    }

    @Override
    protected boolean isPageEnabled(String key) {
        return super.isPageEnabled(key);
    }

    @Override
    protected JComponent createExtraPanel() {
        return null;
    }

    /**
     * Both sequences end with the same finishing step.
     */
    protected void createParts() {
        typeEditor = new EntryTypeStep(this);
        fileNameEditor = new InstallOptionsView(this);
        componentEditor = new UnixModeOptionsStep(this);
        nameEditor = new FinishedStep(this);
        filesEditor = new SelectFilesStep(this);
        folderEditor = new SelectDirectoryStep(this);
        directoryEditor = new ExcludeFilesStep(this);
        rootEditor = new ExcludeSuffixesView(this);
        fileParts = new EntryEditorPart[]{
            folderEditor, componentEditor, directoryEditor, rootEditor, nameEditor
        };
        directoryParts = new EntryEditorPart[]{
            filesEditor, fileNameEditor, nameEditor
        };
        layoutParts();
    }

    @Override
    protected boolean isNextEnabled() {
        return true;
    }

    /**
     * Registers the type step and, when a type is active, the panels of the active parts.
     */
    private void layoutParts() {
        registerPanel(typeEditor);
        if (!isPlatformOnly()) {
            for (EntryEditorPart part : activeParts) {
                registerPanel(part);
            }
        }
    }

    /**
     * The cast holds because applyEntryType creates a DirEntry whenever TYPE_FILES is selected,
     * which is the only case that calls this method.
     */
    private void addSingleNode(AbstractTreeEntry coll, int newNodeIndex) {
        DirEntry fileEntry = (DirEntry) entry;
        FileNode newNode = new FileNode(fileEntry);
        insertNode(newNode, coll, newNodeIndex, false);
    }

    /**
     * Each selected file gets its own clone of the edited entry with that file's path, so all of
     * them share the settings chosen in the wizard. A file whose node already exists under the
     * parent is skipped, and the parent is expanded afterwards.
     */
    private void addFileNodes(AbstractTreeEntry coll, int newNodeIndex) {
        JTree tree = treeView.getTree();
        java.util.List<File> files = filesEditor.getSelectedFiles();
        for (File file : files) {
            FileEntry fileEntry = (FileEntry) entry.clone();
            fileEntry.setFile(file.getPath());
            OptionNode newNode = new OptionNode(fileEntry);
            newNodeIndex = insertNode(newNode, coll, newNodeIndex, true);
        }
        tree.expandPath(new TreePath(coll.getPath()));
    }

    /**
     * Returns the position for the next insert: with index 3 and three files, they land at 3, 4
     * and 5. A skipped duplicate leaves the index unchanged, and appending keeps returning -1.
     */
    private int insertNode(AbstractTreeEntry newNode, AbstractTreeEntry coll, int newNodeIndex, boolean avoidEquivalent) {
        FileTreeController treeModel = (FileTreeController) treeView.getTree().getModel();
        if (avoidEquivalent && containsEquivalentNode(coll, newNode)) {
            return newNodeIndex;
        }
        if (newNodeIndex >= 0) {
            coll.insert(newNode, newNodeIndex);
            treeModel.nodesWereInserted(coll, new int[]{newNodeIndex++});
        } else {
            coll.add(newNode);
            treeModel.nodesWereInserted(coll, new int[]{coll.getChildCount() - 1});
        }
        return newNodeIndex;
    }

    /**
     * A child counts as equivalent when it has the same node class, is an EntryNode and its
     * entry's file from getFile(false) equals that of the new node; only direct children of the
     * parent are checked.
     */
    private boolean containsEquivalentNode(AbstractTreeEntry parent, AbstractTreeEntry node) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            AbstractTreeEntry child = (AbstractTreeEntry) parent.getChildAt(i);
            if (child.getClass() == node.getClass() && child instanceof EntryNode && ((EntryNode) child).getEntry().getFile(false).equals(((EntryNode) node).getEntry().getFile(false))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called from FileSetsTreeView.refreshSelectionState, so that every change of the tree
     * selection drops the edited entry and refreshes the exclude-files tree.
     */
    public void resetEntry() {
        entry = null;
        directoryEditor.refreshTree();
    }
}

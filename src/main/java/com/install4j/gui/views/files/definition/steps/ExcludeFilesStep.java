/*
 * Step for directory entries that shows the directory's contents in an InstallerFileTree, where
 * the user marks files and subdirectories to exclude. On refresh the edited DirEntry is wrapped in
 * a FileNode under a PermissionNode with an empty name, and the tree reloads asynchronously from
 * the entry's current excludes. On save the tree writes its selection back into the same excludes
 * collection. Edits in the tree come back through onTreeChanged, which marks the editor as
 * modified.
 */
package com.install4j.gui.views.files.definition.steps;

import com.ui.swing.components.TextBlock;
import com.common.ui.swing.tree.ExtendedTree;
import com.install4j.config.files.DirEntry;
import com.install4j.gui.views.files.definition.EntryEditor;
import com.install4j.gui.views.files.definition.EntryEditorPart;
import com.install4j.gui.views.filetree.InstallerFileTree;
import com.install4j.gui.views.tree.model.TreeChangeListener;
import com.install4j.gui.views.tree.node.FileNode;
import com.install4j.gui.views.tree.node.PermissionNode;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

public class ExcludeFilesStep extends EntryEditorPart implements TreeChangeListener {
    private static final String stepClassName = ExcludeFilesStep.class.getName();
    private static final String stepKey = "install4j.steps.files.definition.steps.exclude";

    private InstallerFileTree fileTree;
    private ExtendedTree tree;
    private JScrollPane treeScroll;

    public ExcludeFilesStep(EntryEditor entryEditor) {
        super(entryEditor, stepClassName);
        initStep();
    }

    @Override
    public String getDescription() {
        return "Excluded files and directories";
    }

    @Override
    public void load() {
        super.load();
    }

    @Override
    public boolean validate() {
        return true;
    }

    @Override
    protected String getHeading() {
        return "Select excluded files and subdirectories";
    }

    @Override
    public String getStepKey() {
        return stepKey;
    }

    @Override
    public void refresh() {
        super.refresh();
        // The cast requires the editor's entry to be a DirEntry or null; a null entry skips the
        // reload and leaves the tree as it was.
        DirEntry dirEntry = (DirEntry) getEntryEditor().getEntry();
        if (dirEntry != null) {
            final FileNode root = new FileNode(dirEntry);

            PermissionNode permissionNode = new PermissionNode("");
            permissionNode.add(root);
            fileTree.reloadAsync(dirEntry.getExcludes(), permissionNode, false, null, false);
        }
    }

    @Override
    protected void save() {
        super.save();
        DirEntry dirEntry = (DirEntry) getEntryEditor().getEntry();
        if (dirEntry != null) {
            // Writes the tree's current selection into the entry's exclude collection; with no
            // entry, nothing is saved.
            fileTree.updateFileSets(dirEntry.getExcludes());
        }
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        fileTree = new InstallerFileTree(getContext(), this, false, false);
        tree = new ExtendedTree(fileTree);
        // The model and the tree each need a reference to the other, so the tree is handed to the
        // model after both exist.
        fileTree.setTree(tree);
        // With the root hidden, root handles keep the top-level nodes expandable.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        treeScroll = new JScrollPane(tree);
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][][grow]"));
        panel.add(new TextBlock("If you want to exclude files or entire subdirectories contained in the selected directory, please select them below. "
                + "If you would like to exclude files based on the ending of the file name, please go to the next step.\n\n"), "growx");
        panel.add(new JLabel("Excluded files and subdirectories:"));
        panel.add(treeScroll, "grow");
        return panel;
    }

    /**
     * Called by the file tree when the user changes a selection; it only flags the editor as
     * modified.
     */
    public void onTreeChanged() {
        getEntryEditor().setModified(true);
    }

    public void refreshTree() {
        // Resets the model and then calls updateUI so the tree redraws from the reset state.
        fileTree.reset();
        tree.updateUI();
    }
}

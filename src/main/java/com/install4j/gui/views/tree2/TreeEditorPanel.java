/*
 * Connects an entry tree to its MasterDetailPanel. Each selection change first runs the base
 * handling and then tells the panel whether nothing, several nodes or exactly one entry is
 * selected. Activating a leaf selects it in the panel, and activating a folder starts renaming it
 * instead.
 */
package com.install4j.gui.views.tree2;

import com.install4j.gui.views.tree.nodes.TreeEntryNode;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

/**
 * Entry tree on the master side of a MasterDetailPanel: the selected entry is shown in the detail
 * editor of the panel.
 */
public abstract class TreeEditorPanel extends AbstractEntryTreePanel {

    private MasterDetailPanel<?> masterDetailPanel;

    protected TreeEditorPanel(MasterDetailPanel<?> masterDetailPanel) {
        super(masterDetailPanel.getContext());
        this.masterDetailPanel = masterDetailPanel;
    }

    public MasterDetailPanel<?> getMasterDetailPanel() {
        return masterDetailPanel;
    }

    @Override
    public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
        // Base handling runs first; only then is the detail view switched.
        super.valueChanged(treeSelectionEvent);
        TreePath[] paths = getTree().getSelectionPaths();
        if (paths == null || paths.length == 0) {
            masterDetailPanel.showNoSelection();
        } else if (paths.length > 1) {
            masterDetailPanel.showMultiSelection();
        } else {
            // A single selected node is cast to AbstractTreeEntry, so every selectable node must
            // be one.
            masterDetailPanel.selectEntry((AbstractTreeEntry)paths[0].getLastPathComponent());
        }
    }

    @Override
    protected void activateLeaf(TreeEntryNode leafEntry) {
        masterDetailPanel.selectEntry(leafEntry);
    }

    @Override
    protected void activateGroup(NamedTreeNode namedTreeNode) {
        renameSelected();
    }

    @Override
    protected boolean canAddEntries() {
        return true;
    }

    @Override
    protected boolean isActivateOnClick() {
        // False here, so a single click does not activate a node.
        return false;
    }

    @Override
    protected boolean allowsLeafEdit() {
        // Leaf labels can be edited in place, as well as folders.
        return true;
    }
}

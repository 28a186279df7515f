/*
 * Lets the user choose whether a component includes every file of the distribution tree or only
 * files selected in a file tree, and writes that choice into the component's FileSetSource
 * includes. loadValues swaps in a tree model for the edited component, taken from a per-component
 * cache, and sets the radio buttons from includes.isAll(). Radio clicks and tree changes reported
 * through onTreeChanged both lead to saveFileSelection, which stores the all-files flag and passes
 * the includes to the tree model. The tree is enabled only while the selected-files option is
 * chosen.
 */
package com.install4j.gui.views.component.options;

import com.common.gui.swing.TreeUtil;
import com.common.ui.swing.tree.ExtendedTree;
import com.install4j.config.files.FileSetSource;
import com.install4j.config.tree.ComponentItem;
import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.filetree.FileTreeNode;
import com.install4j.gui.views.filetree.InstallerFileTree;
import com.install4j.gui.views.files.component.ComponentEditor;
import com.install4j.gui.views.files.component.ComponentTreePanel;
import com.install4j.gui.views.tree.model.TreeChangeListener;
import com.install4j.gui.views.tree2.AbstractTabContent;
import com.install4j.gui.views.tree2.NamedTreeNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

public class FileSelectionPanel extends AbstractTabContent<ComponentItem, ComponentTreePanel> implements ActionListener, TreeChangeListener {
    private JRadioButton allFilesRadio;
    private JRadioButton selectedFilesRadio;
    private ButtonGroup radioGroup;
    private InstallerFileTree fileTreeModel;
    private ExtendedTree fileTree;
    private JScrollPane treeScroll;
    /**
     * Entries are keyed weakly by component item, so an entry lasts only while its item is still
     * reachable elsewhere; each entry pairs a tree model with the change time of the distribution
     * tree it was built from.
     */
    private WeakHashMap<ComponentItem, CachedModel> modelCache = new WeakHashMap<>();

    public FileSelectionPanel(ComponentEditor editor) {
        super(editor);
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        // The selection is saved before the tree's enabled state is refreshed, and both happen for
        // either radio button.
        if (source == allFilesRadio || source == selectedFilesRadio) {
            saveFileSelection();
            updateTreeEnabled();
        }
    }

    public void onTreeChanged() {
        saveFileSelection();
    }

    @Override
    public void loadValues() {
        ComponentItem componentItem = getItem();
        // The model is swapped before the radio buttons are set; setSelected fires no ActionEvent,
        // so loading does not trigger saveFileSelection.
        updateTreeModel(componentItem);
        FileSetSource includes = componentItem.getIncludes();
        if (includes.isAll()) {
            allFilesRadio.setSelected(true);
        } else {
            selectedFilesRadio.setSelected(true);
        }
        updateTreeEnabled();
    }

    // Reuses the cached tree model of the component unless the distribution tree changed since it was built.
    private void updateTreeModel(ComponentItem componentItem) {
        FileSetSource includes = componentItem.getIncludes();
        FilesStep filesStep = getContext().getViewManager().getView(FilesStep.class);
        NamedTreeNode referenceModel = (NamedTreeNode) filesStep.getFileModel().getTreeModel().getRoot();
        // The distribution tree's last change time is the freshness key against which the cached
        // model is compared.
        long timestamp = filesStep.getFileModel().getLastChangeTime();
        CachedModel cachedModel = modelCache.get(componentItem);
        if (cachedModel != null) {
            // A cached model is dropped only if it is strictly older: cached at 100 and changed at
            // 150 means rebuild, while equal times reuse the model.
            if (cachedModel.timestamp < timestamp) {
                cachedModel = null;
            }
        }
        // This runs while fileTreeModel still holds the previously shown model, so the selection
        // of the tree as now displayed is stored as nodes to expand on that outgoing model, which
        // may be shown again later from the cache.
        syncSelectedNodes();
        boolean initialies = cachedModel == null;
        if (initialies) {
            // A rebuilt model replaces any stale entry for this component and records the current
            // change time.
            InstallerFileTree installerFileTree = new InstallerFileTree(getContext(), this, true, true);
            cachedModel = new CachedModel(installerFileTree, timestamp);
            modelCache.put(componentItem, cachedModel);
        }
        fileTreeModel = cachedModel.model;
        fileTree.setModel(fileTreeModel);
        // The model is linked to the tree after setModel, matching the order used in
        // createComponents.
        fileTreeModel.setTree(fileTree);
        if (initialies) {
            // A new model is filled asynchronously from the includes and the distribution tree
            // root, while a reused model only refreshes its tree.
            fileTreeModel.reloadAsync(includes, referenceModel, true, null, false);
        } else {
            fileTreeModel.updateTree(null);
        }
    }

    private void syncSelectedNodes() {
        List<? extends TreePath> selectionPaths = TreeUtil.getSelectionPaths(fileTree);
        List<FileTreeNode> nodesToExpand = new ArrayList<>();
        for (TreePath selectionPath : selectionPaths) {
            // Every selected path must end in a FileTreeNode, or this cast fails.
            nodesToExpand.add((FileTreeNode)selectionPath.getLastPathComponent());
        }
        fileTreeModel.setNodesToExpand(nodesToExpand);
    }

    private void saveFileSelection() {
        FileSetSource includes = getItem().getIncludes();
        // The flag is written first, then the same includes object goes to the tree model's
        // updateFileSets, and handleChange runs only after both steps.
        includes.setAll(allFilesRadio.isSelected());
        fileTreeModel.updateFileSets(includes);
        handleChange();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        allFilesRadio = new JRadioButton("All files in the distribution tree");
        selectedFilesRadio = new JRadioButton("Selected files:");
        radioGroup = new ButtonGroup();
        radioGroup.add(allFilesRadio);
        radioGroup.add(selectedFilesRadio);

        // This first model gives the tree something to show and gives syncSelectedNodes a target
        // on the first load; loadValues replaces it with a cached or new model.
        fileTreeModel = new InstallerFileTree(getContext(), this, true, true);
        fileTree = new ExtendedTree(fileTreeModel);
        fileTreeModel.setTree(fileTree);
        fileTree.setRootVisible(false);
        fileTree.setShowsRootHandles(true);
        treeScroll = new JScrollPane(fileTree);
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        gc.gridy = 0;
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1;

        // Horizontal glue lets the all-files row stretch to full width while its radio button
        // stays at the left.
        Box allFilesBox = Box.createHorizontalBox();
        allFilesBox.add(allFilesRadio);
        allFilesBox.add(Box.createHorizontalGlue());
        add(allFilesBox, gc);
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 0;
        gc.gridy++;
        add(selectedFilesRadio, gc);
        gc.gridy++;

        // The tree on the last row takes all remaining width and height.
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1;
        gc.weighty = 1;
        add(treeScroll, gc);
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        allFilesRadio.addActionListener(this);
        selectedFilesRadio.addActionListener(this);
    }

    private void updateTreeEnabled() {
        fileTree.setEnabled(selectedFilesRadio.isSelected());
    }

    /**
     * Model paired with the distribution-tree change time it was built from; updateTreeModel
     * compares this time to decide between reuse and rebuild.
     */
    private static class CachedModel {
        private InstallerFileTree model;
        private long timestamp;

        private CachedModel(InstallerFileTree model, long timestamp) {
            this.model = model;
            this.timestamp = timestamp;
        }
    }
}

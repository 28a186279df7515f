/*
 * Shows the distribution file tree in a panel with a refresh button and a tree expander, either
 * embedded (no chooser) or as the content of a ChooserDialog opened by a DistributionTreeChooser.
 * The tree is reloaded only when stale: lastRefresh is compared with the file model's last change
 * time, and invalidateRefresh forces the next check to reload. In chooser use, showDialog clears
 * the old result, builds the dialog, reloads if needed and shows it. Tree selection drives the OK
 * button, and acceptSelection stores the chosen node's file for the chooser to read.
 */
package com.install4j.gui.views.filechooser;

import com.shared.lib.swing.KeyBindings;
import com.shared.lib.gui.actions.TreeExpander;
import com.shared.core.swing.menu.PanelBuilder;
import com.common.ui.swing.tree.ExtendedTree;
import com.install4j.gui.views.FilesStep;
import com.install4j.gui.views.filetree.FileTreeNode;
import com.install4j.gui.views.filetree.InstallerFileTree;
import com.install4j.gui.views.tree2.NamedTreeNode;

import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class FileTreePanel extends JPanel implements TreeSelectionListener {
    private FilesStep owner;
    private DistributionTreeChooser chooser;
    private ChooserDialog dialog;

    private String title;

    private RefreshAction refreshAction;
    private TreeExpander treeExpander;

    private InstallerFileTree treeModel;
    private ExtendedTree tree;
    private JScrollPane scrollPane;

    private boolean showFiles;
    /**
     * This starts at 0, which equals JFileChooser.FILES_ONLY, so a panel whose mode is never set
     * behaves as a files-only chooser.
     */
    private int selectionMode;
    /**
     * Long.MIN_VALUE is below any real change time, so it means "never refreshed".
     */
    private long lastRefresh = Long.MIN_VALUE;
    private File selectedFile;
    private String labelText;

    public FileTreePanel(FilesStep owner, DistributionTreeChooser chooser, String labelText, boolean showFiles) {
        this.owner = owner;

        this.chooser = chooser;

        this.labelText = labelText;

        this.showFiles = showFiles;

        buildTree();

        layoutComponents();
        installListeners();
    }

    public File getSelectedFile() {
        return selectedFile;
    }

    public void valueChanged(TreeSelectionEvent e) {
        updateOkButton();
    }

    public void invalidateRefresh() {
        // Example: after this call, even a model change time of 0 satisfies lastRefresh < modTime,
        // so the next refreshIfStale reloads.
        lastRefresh = Long.MIN_VALUE;
    }

    public void showDialog(Window parentWindow) {
        selectedFile = null;

        // A new dialog is created on every call; the previous one disposed itself when it was
        // hidden.
        dialog = ChooserDialog.create(this, parentWindow);

        refreshIfStale();

        // This makes the new dialog's OK button match the current tree selection before the user
        // changes it.
        updateOkButton();

        dialog.setVisible(true);
    }

    public void focusTree() {
        tree.requestFocus();
    }

    public void refreshIfStale() {
        long modTime = owner.getFileModel().getLastChangeTime();
        if (lastRefresh < modTime) {
            refreshTree();
        }
    }

    public void refreshTree() {
        NamedTreeNode rootNode = ((NamedTreeNode) owner.getFileModel().getTreeModel().getRoot());

        boolean refreshPending = false;

        String filterText = null;

        // Without a chooser, the tree loads with no file filter, no pending-refresh flag and no
        // filter text.
        if (chooser != null) {
            FileFilter fileFilter = chooser.getFileFilter();
            treeModel.setFileFilter(fileFilter);

            refreshPending = chooser.isRefreshPending();
            filterText = chooser.getFilterText();
        }

        // The third argument is true in both file modes and false only for directory selection.
        treeModel.reloadAsync(null, rootNode, selectionMode != JFileChooser.DIRECTORIES_ONLY, filterText, refreshPending);
        // The stamp is taken when the reload starts, not when the asynchronous load finishes.
        lastRefresh = owner.getFileModel().getLastChangeTime();
    }


    public String getTitle() {
        return title;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;

        if (mode == JFileChooser.DIRECTORIES_ONLY) {
            title = "Choose a directory";
        } else {
            if (mode == JFileChooser.FILES_ONLY) {
                title = "Choose a file";
            } else {
                title = "Choose a file or directory";
            }

            // Only the file modes append the current filter's description to the title.
            FileFilter fileFilter = chooser.getFileFilter();
            if (fileFilter != null) {
                title += " - " + fileFilter.getDescription();
            }
        }
    }

    private void buildTree() {
        treeModel = new InstallerFileTree(owner.getContext(), null, true, false);
        treeModel.setShowFiles(showFiles);

        tree = new ExtendedTree(treeModel);
        tree.setEditable(false);

        treeModel.setTree(tree);

        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setAutoExpand(false);

        scrollPane = new JScrollPane(tree);

        refreshAction = new RefreshAction(this);

        treeExpander = new TreeExpander(tree);

        // The dialog does not exist yet, so this call returns at once; showDialog sets the button
        // state later.
        updateOkButton();
    }

    private void layoutComponents() {
        setLayout(new MigLayout("insets 0", "[grow]0[]", "[][grow]"));

        // The chooser layout puts the label and horizontal buttons on one row above the tree; the
        // embedded layout spans the label and puts vertical buttons to the right of the tree.
        if (chooser != null) {
            add(new JLabel(labelText), "split, aligny bottom");
            add(buildButtonPanel().buildHorizontal(), "gapleft rel:push");
            add(scrollPane, "newline, grow");
        } else {
            add(new JLabel(labelText), "spanx");
            add(scrollPane, "grow");
            add(buildButtonPanel().buildVertical(), "growy");
        }
    }

    private PanelBuilder buildButtonPanel() {
        PanelBuilder buttonBuilder = new PanelBuilder(false);
        buttonBuilder.addAction(refreshAction, PanelBuilder.DEFAULT_BUTTON);
        buttonBuilder.addAction(treeExpander, PanelBuilder.DEFAULT_BUTTON);
        return buttonBuilder;
    }

    private void installListeners() {
        KeyBindings.bind(0, tree, refreshAction);

        // Selection and double-click handling exist only in chooser use, since dialog is assigned
        // only by showDialog.
        if (chooser != null) {
            tree.addTreeSelectionListener(this);
            tree.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        // This goes through the dialog, so a double-click is subject to the same
                        // OK-button check as pressing OK.
                        dialog.acceptSelection();
                    }
                }
            });
        }
    }

    public boolean acceptSelection() {
        final TreePath path = tree.getSelectionPath();
        // With no selection, nothing is stored, and returning false tells the dialog not to close.
        if (path == null) {
            return false;
        }

        final FileTreeNode node = (FileTreeNode) path.getLastPathComponent();

        selectedFile = node.getFile();

        tree.cancelEditing();

        return true;
    }

    public boolean validateSelection() {
        tree.cancelEditing();
        return true;
    }

    private void updateOkButton() {
        if (dialog == null) {
            return;
        }
        final TreePath path = tree.getSelectionPath();
        if (path == null) {
            dialog.getOkButton().setEnabled(false);
        } else {
            final FileTreeNode node = (FileTreeNode) path.getLastPathComponent();
            boolean dir = node.isDirectory();
            boolean ok;
            // Example: in DIRECTORIES_ONLY a selected file node disables OK, and in FILES_ONLY a
            // directory node does; in any other mode every node is accepted.
            if (selectionMode == JFileChooser.DIRECTORIES_ONLY) {
                ok = dir;
            } else {
                if (selectionMode == JFileChooser.FILES_ONLY) {
                    ok = !dir;
                } else {
                    ok = true;
                }
            }
            dialog.getOkButton().setEnabled(ok);
        }
    }
}

package com.common.ui.swing.gallery;

import com.common.gui.swing.DialogWindow;
import com.common.ui.swing.BaseDialog;
import com.jidesoft.swing.JideSplitPane;
import com.shared.core.swing.FrameWindow;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A dialog for choosing an item out of a gallery tree, with a description and a preview of the
 * selected item. The subclass lays out the parts in createContentPanel with the create methods of
 * this class, including the button panel.
 */
public abstract class GallerySelectionDialog<T> extends BaseDialog {
    private JTree tree;
    private GalleryTreeModel treeModel;
    private JEditorPane descriptionPane;

    public GallerySelectionDialog(FrameWindow owner) {
        super(owner);
    }

    public GallerySelectionDialog(DialogWindow owner) {
        super(owner);
    }

    /**
     * The renderer of the gallery tree.
     */
    public static class ItemRenderer extends DefaultTreeCellRenderer {
        public ItemRenderer() {
        }
    }

    protected abstract GalleryTreeModel createTreeView();

    protected abstract String getItemName();

    protected ItemRenderer createRenderer() {
        return new ItemRenderer();
    }

    /**
     * True if the content of an item is empty, so that the item cannot be chosen.
     */
    protected abstract boolean isEmptyName(T code);

    /**
     * Shows the dialog and returns the content of the chosen item, or null.
     */
    public T getSelectedCode() {
        setVisible(true);
        GalleryItem<T> item = getSelectedItem();
        return isCancelled() || item == null ? null : item.getCode();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        treeModel = createTreeView();
        tree = new JTree(treeModel);
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(createRenderer());
        descriptionPane = new JEditorPane("text/html", "");
        descriptionPane.setEditable(false);
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                showPreview(getSelectedItem());
            }
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && getOkButton().isEnabled()) {
                    onOk();
                }
            }
        });
    }

    /**
     * Shows the description of the selected item; null for no item.
     */
    protected void showPreview(GalleryItem<T> item) {
        descriptionPane.setText(item == null ? "" : item.getDescription());
        descriptionPane.setCaretPosition(0);
        getOkButton().setEnabled(item != null && !isEmptyName(item.getCode()));
    }

    /**
     * Expands the tree after it was reloaded and selects the first item, or keeps the selected
     * one if it is still there.
     *
     * @param collapse if true, the categories are collapsed instead of expanded
     */
    protected void updateSelection(boolean collapse) {
        TreePath selected = tree.getSelectionPath();
        treeModel.reload();
        for (int i = 0; i < tree.getRowCount(); i++) {
            if (collapse) {
                tree.collapseRow(i);
            } else {
                tree.expandRow(i);
            }
        }
        if (selected != null && isInModel(selected)) {
            tree.setSelectionPath(selected);
        }
        if (getSelectedItem() == null) {
            for (int i = 0; i < tree.getRowCount(); i++) {
                if (tree.getPathForRow(i).getLastPathComponent() instanceof GalleryItem) {
                    tree.setSelectionRow(i);
                    break;
                }
            }
        }
        showPreview(getSelectedItem());
    }

    protected JideSplitPane createDetailSplitPane() {
        return new JideSplitPane(JideSplitPane.VERTICAL_SPLIT);
    }

    protected JComponent createDescriptionComponent() {
        JPanel panel = new JPanel(new BorderLayout(0, 1));
        panel.add(new JLabel("Description:"), BorderLayout.NORTH);
        panel.add(new JScrollPane(descriptionPane), BorderLayout.CENTER);
        return panel;
    }

    /**
     * The tree with a label above it.
     *
     * @param bordered if true, the panel gets a titled border instead of the label
     */
    protected JPanel createTreePanel(boolean bordered) {
        JPanel panel = new JPanel(new BorderLayout(0, 1));
        String title = "Available " + getItemName() + "s:";
        if (bordered) {
            panel.setBorder(BorderFactory.createTitledBorder(title));
        } else {
            panel.add(new JLabel(title), BorderLayout.NORTH);
        }
        panel.add(new JScrollPane(tree), BorderLayout.CENTER);
        return panel;
    }

    /**
     * The row with the OK, Cancel and Help buttons; the subclass places it in its content.
     */
    protected JComponent createButtonPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        if (getHelpId() != null) {
            panel.add(getHelpButton());
        }
        panel.add(Box.createHorizontalGlue());
        panel.add(getOkButton());
        panel.add(Box.createHorizontalStrut(5));
        panel.add(getCancelButton());
        return panel;
    }

    @Override
    protected void layoutButtons() {
        getRootPane().setDefaultButton(getOkButton());
    }

    private boolean isInModel(TreePath path) {
        if (!path.getPathComponent(0).equals(treeModel.getRoot())) {
            return false;
        }
        for (int i = 1; i < path.getPathCount(); i++) {
            if (treeModel.getIndexOfChild(path.getPathComponent(i - 1), path.getPathComponent(i)) < 0) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private GalleryItem<T> getSelectedItem() {
        TreePath path = tree.getSelectionPath();
        if (path != null && path.getLastPathComponent() instanceof GalleryItem) {
            return (GalleryItem<T>)path.getLastPathComponent();
        }
        return null;
    }
}

/*
 * Lets the user pick a code snippet from a gallery tree, with a read-only code preview and a
 * description beside it. initComponents builds the split pane and preview editor that
 * createContentPanel later places, so it must run first. createTreeView hands this dialog to a
 * CodeSnippetTree, which reads the tag filter back from it on each reload. updateFilter sets the
 * name shown on the tagged category node and rebuilds the tree only when the tag set changes.
 */
package com.install4j.gui.views.installer.codegallery;

import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.common.ui.swing.gallery.GalleryItem;
import com.common.ui.swing.gallery.GallerySelectionDialog;
import com.common.ui.swing.gallery.GalleryTreeModel;
import com.install4j.Install4JUiSetup;
import com.jidesoft.swing.JideSplitPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;

import net.miginfocom.swing.MigLayout;

public class CodeGalleryDialog extends GallerySelectionDialog<String> {
    public static final Icon CODE_ICON_16 = Install4JUiSetup.getIcon("java_code_16.png");
    public static final Icon CODE_ICON_24 = Install4JUiSetup.getIcon("java_code_24.png");

    private static final String DIALOG_KEY = "install4j.steps.installer.dialogs.codeGallery";
    private static final int PREFERRED_WIDTH = 750;
    private static final int PREFERRED_HEIGHT = 550;

    /**
     * Text the renderer draws for every CodeCategoryNode; it is null until updateFilter sets it.
     */
    private String selectedName;
    private CodeSnippetTree tree;
    private JideSplitPane splitPane;
    private CodePreview previewEditor;
    /**
     * Tags whose snippets appear in the tree. CodeSnippetTree skips any snippet whose tag is not
     * in this set. The set starts empty, so the first reload shows nothing, not even untagged
     * snippets.
     */
    private Set<String> tagFilter = new HashSet<String>();

    /**
     * The owner must be a FrameWindow or a DialogWindow; any other Window fails the cast in the
     * else branch.
     */
    public static CodeGalleryDialog create(Window owner) {
        if (owner instanceof FrameWindow) {
            return new CodeGalleryDialog((FrameWindow) owner);
        } else {
            return new CodeGalleryDialog((DialogWindow) owner);
        }
    }

    public CodeGalleryDialog(FrameWindow parent) {
        super(parent);
        initDialog();
    }

    public CodeGalleryDialog(DialogWindow parent) {
        super(parent);
        initDialog();
    }

    /**
     * The name is stored before the comparison, so the label follows it even when the tags match
     * and no reload happens. Otherwise the tags are copied into the existing set, the tree is
     * rebuilt and the selection is refreshed.
     */
    public void updateFilter(Set<String> tags, String name) {
        selectedName = name;
        if (tagFilter.equals(tags)) {
            return;
        }
        tagFilter.clear();
        tagFilter.addAll(tags);
        tree.reload();
        updateSelection(false);
    }

    /**
     * Returns the live set, not a copy; the tree model reads it during every reload.
     */
    public Set<String> getTagFilter() {
        return tagFilter;
    }

    @Override
    protected String getItemName() {
        return "code snippet";
    }

    @Override
    protected String getHelpId() {
        return DIALOG_KEY;
    }

    @Override
    protected String getDialogTitle() {
        return "Select a Code Snippet";
    }

    @Override
    protected GalleryTreeModel createTreeView() {
        // Kept in a field so that updateFilter can reload this same model.
        tree = new CodeSnippetTree(this);
        return tree;
    }

    @Override
    protected ItemRenderer createRenderer() {
        return new CodeTreeCellRenderer();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        splitPane = new JideSplitPane(JideSplitPane.HORIZONTAL_SPLIT);
        previewEditor = new CodePreview();
    }

    @Override
    protected int getPreferredWidth() {
        return PREFERRED_WIDTH;
    }

    @Override
    protected int getPreferredHeight() {
        return PREFERRED_HEIGHT;
    }

    @Override
    protected void showPreview(GalleryItem<String> item) {
        super.showPreview(item);
        // A null item empties the preview; otherwise the snippet's code is shown as stored.
        if (item == null) {
            previewEditor.setText("");
        } else {
            previewEditor.setText(item.getCode());
        }
    }

    @Override
    protected JComponent createContentPanel() {
        // Single growing column with two rows: the split pane takes all spare height and the
        // button panel keeps its preferred height.
        JPanel contentPanel = new JPanel(new MigLayout("insets 0, wrap", "[fill, grow]", "[fill, grow][]"));

        JideSplitPane descriptionAndPreviewPane = createDetailSplitPane();
        descriptionAndPreviewPane.add(createPreviewPanel(), "vary");
        descriptionAndPreviewPane.add(createDescriptionComponent(), "flexible");

        JPanel treePanel = createTreePanel(false);
        treePanel.setPreferredSize(new Dimension(250, 250));

        splitPane.add(treePanel, "flexible");
        splitPane.add(descriptionAndPreviewPane, "vary");
        contentPanel.add(splitPane);
        contentPanel.add(createButtonPanel());

        return contentPanel;
    }

    private JPanel createPreviewPanel() {
        // The 1-pixel row gap separates the "Preview:" label from the editor, whose row grows to
        // fill the panel.
        JPanel previewPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]", "[]1[grow, fill]"));
        previewPanel.add(new JLabel("Preview:"));
        previewPanel.add(previewEditor);
        return previewPanel;
    }

    @Override
    protected boolean isEmptyName(String s) {
        // Only a zero-length name counts as empty; a null argument throws NullPointerException.
        return s.length() == 0;
    }

    /**
     * Marks leaves with the code icon and draws each CodeCategoryNode in bold, labelled with
     * selectedName instead of its own empty text.
     */
    private class CodeTreeCellRenderer extends ItemRenderer {
        private Font boldFont;
        private Font plainFont;

        private CodeTreeCellRenderer() {
            super();
            setLeafIcon(CODE_ICON_16);
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            // Both fonts are derived once, from the font the superclass set on the first call, and
            // are reused for every row.
            if (plainFont == null) {
                plainFont = getFont();
                boldFont = plainFont.deriveFont(Font.BOLD);
            }
            if (value instanceof CodeCategoryNode) {
                setFont(boldFont);
                setText(selectedName);
            } else {
                setFont(plainFont);
            }
            return this;
        }
    }
}

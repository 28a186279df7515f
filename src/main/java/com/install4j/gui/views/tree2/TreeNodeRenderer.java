package com.install4j.gui.views.tree2;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.tree.nodes.TreeEntryNode;
import com.jidesoft.swing.StyledLabelBuilder;
import com.jidesoft.tree.StyledTreeCellRenderer;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JTree;

/**
 * Renders the folders and entries of an entry tree as styled labels. Folders show their label with
 * a folder icon; subclasses render the entries. The same renderer writes the tree into the HTML
 * report, where it is called with a tree other than the panel's.
 */
public abstract class TreeNodeRenderer extends StyledTreeCellRenderer {
    protected static final Color COLOR_GRAY = new Color(128, 128, 128);

    private static final Icon FOLDER_OPEN_ICON = Install4JUiSetup.loadIcon("folder_open_16.png");
    private static final Icon FOLDER_CLOSED_ICON = Install4JUiSetup.loadIcon("folder_closed_16.png");

    private final AbstractEntryTreePanel definitionTree;
    private JTree currentTree;
    private boolean expanded;

    /**
     * The panel may be null for a renderer that only writes reports.
     */
    protected TreeNodeRenderer(AbstractEntryTreePanel definitionTree) {
        this.definitionTree = definitionTree;
    }

    protected abstract void handleContentNode(TreeEntryNode node, StyledLabelBuilder builder);

    public AbstractEntryTreePanel getDefinitionTree() {
        return definitionTree;
    }

    /**
     * True while a node is rendered for the HTML report rather than for the panel's tree.
     */
    protected boolean isExportToHTML() {
        return definitionTree == null || currentTree != definitionTree.getTree();
    }

    @Override
    protected void customizeStyledLabel(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.customizeStyledLabel(tree, value, selected, expanded, leaf, row, hasFocus);
        currentTree = tree;
        this.expanded = expanded;
        clearStyleRanges();
        StyledLabelBuilder builder = new StyledLabelBuilder();
        if (value instanceof NamedTreeNode) {
            handleFolderNode((NamedTreeNode)value, builder);
        } else if (value instanceof TreeEntryNode) {
            handleContentNode((TreeEntryNode)value, builder);
        } else {
            builder.add(String.valueOf(value));
        }
        builder.configure(this);
    }

    protected void handleFolderNode(NamedTreeNode node, StyledLabelBuilder builder) {
        setIcon(expanded ? FOLDER_OPEN_ICON : FOLDER_CLOSED_ICON);
        builder.add(node.getLabel());
        appendFolderSpecifics(builder, node);
    }

    /**
     * Appends details of special folders after the label.
     */
    protected void appendFolderSpecifics(StyledLabelBuilder builder, NamedTreeNode node) {
    }
}

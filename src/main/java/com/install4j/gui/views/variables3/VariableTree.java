/*
 * Editable tree of variables grouped into categories, tied to one VariableType and one variable
 * list supplied by subclasses. Renaming a node is validated in acceptEdit before the superclass
 * accepts it. Variable names must be unique across the whole tree, must be non-empty and free of
 * $, { and }, and must not clash with system variable names. Categories cannot be renamed to the
 * system category label.
 */
package com.install4j.gui.views.variables3;

import com.shared.gui.util.TextEditor;
import com.install4j.Install4JUiSetup;
import com.install4j.config.variables.AbstractVariableList;
import com.install4j.config.variables.Variable;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.views.tree2.MasterDetailPanel;
import com.install4j.gui.views.tree2.NamedTreeNode;
import com.install4j.gui.views.tree2.EntryCellEditor;
import com.install4j.gui.views.tree2.TreeEditorPanel;
import com.install4j.gui.views.tree2.TreeNodeRenderer;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class VariableTree<V extends Variable> extends TreeEditorPanel {

    protected VariableTree(MasterDetailPanel panel) {
        super(panel);
    }

    public abstract VariableType getVariableTypes();

    public abstract AbstractVariableList<V> getVariableConfig();

    protected abstract List<String> getSystemVariableNames();

    protected abstract V createVariable();

    @Override
    protected String getPreferenceKey() {
        return null;
    }

    @Override
    protected String getEntryLabel(boolean plural) {
        return null;
    }

    /**
     * Inserts a node for a freshly created variable from createVariable, passing null as the
     * second argument.
     */
    @Override
    public void refreshContent() {
        insertNewNode(createVariable(), null);
    }

    @Override
    protected TreeNodeRenderer createRenderer() {
        return new VariableTreeCellRenderer(this);
    }

    @Override
    public boolean acceptEdit(TextEditor context, String text, Object userObject) {
        // The name is trimmed first, so "  " fails the empty check and " a " is compared as "a".
        String name = text.trim();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) getTree().getEditingPath().getLastPathComponent();
        if (node instanceof VariableTreeNode) {
            // Passes the edited node's own variable so the model skips it; renaming a variable to
            // its current name is therefore not a duplicate.
            if (getTreeModel().hasChildNamed(getTreeModel().getRootNode(), name, ((VariableTreeNode)node).getVariable())) {
                showError("A variable with that name already exists.");
                return false;
            }
            // Checks run in a fixed order and stop at the first failure, so "${x}" fails here,
            // while a duplicate name containing "$" reports the duplicate message instead.
            if (name.indexOf('$') > -1 || name.indexOf('{') > -1 || name.indexOf('}') > -1) {
                showError("The variable name must not contain the following characters: $ { }");
                return false;
            }
            if (name.length() == 0) {
                showError("The variable name must not be empty.");
                return false;
            }
            if (getSystemVariableNames().contains(name)) {
                showError("This name is in conflict with a system variable.");
                return false;
            }
        } else if (node instanceof NamedTreeNode) {
            if (name.equals("System variables")) {
                showError("User defined variables cannot be placed in the system category.");
                return false;
            }
        }

        return super.acceptEdit(context, text, userObject);
    }

    /**
     * Each rejection shows this warning and then returns false, which refuses the edit.
     */
    private void showError(String message) {
        Install4JUiSetup.showMessage(this, message, JOptionPane.WARNING_MESSAGE);
    }

    @Override
    protected EntryCellEditor.EditorOptions createCellEditorHandler() {
        return new EntryCellEditor.EditorOptions(this, false, false);
    }
}

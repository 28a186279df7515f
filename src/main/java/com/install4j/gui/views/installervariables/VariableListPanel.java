/*
 * Master-detail panel for predefined installer variables. createModel builds the
 * PredefinedVariablesPanel tree with this panel as its owner, and createVariableTree builds the
 * VariableEditorFactory properties panel. Selecting a tree entry shows that variable's properties.
 * The add button is a drop-down that offers the tree's add and bind actions.
 */
package com.install4j.gui.views.installervariables;

import com.common.gui.components.ContextMenu;
import com.shared.lib.swing.DropDownButton;
import com.shared.lib.swing.KeyBindings;
import com.shared.lib.swing.ResourceLoader;
import com.install4j.config.variables.TypedVariable;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;
import com.install4j.gui.views.tree2.AbstractTreeEntry;
import com.install4j.gui.views.tree.actions.NewContentAction;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class VariableListPanel extends com.install4j.gui.views.variables3.VariableSelectionPanel<TypedVariable, PredefinedVariablesPanel> {


    public VariableListPanel(ProjectFrame contents, ChangeHandler changeHandler) {
        super(contents, changeHandler);
    }

    @Override
    protected PredefinedVariablesPanel createModel() {
        return new PredefinedVariablesPanel(this);
    }

    @Override
    protected VariableEditorFactory createVariableTree() {
        return new VariableEditorFactory(this);
    }

    @Override
    protected JButton createActionButton() {
        JPopupMenu popupMenu = new ContextMenu();
        popupMenu.add(getTree().getAddAction());
        popupMenu.add(getTree().getPredefineAction());
        JButton button = new DropDownButton(ResourceLoader.ADD_ICON, popupMenu);
        // The tooltip appends the generic new-content shortcut, not the add or bind keystrokes
        // bound on the tree.
        button.setToolTipText("Add new pre-defined variables" + KeyBindings.getShortcutText(NewContentAction.NEW_CONTENT_KEY));
        return button;
    }

    @Override
    public void selectEntry(AbstractTreeEntry entry) {
        // Anything other than a variable node, including null, shows the empty selection state.
        if (entry instanceof VariableTreeNode) {
            showVariable(((VariableTreeNode) entry).getVariable());
        } else {
            showNoSelection();
        }
    }
}

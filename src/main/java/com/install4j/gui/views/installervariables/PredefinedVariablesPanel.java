/*
 * Shows the installer-runtime variables held in the launcher integration config of whichever
 * application config is set through setSelectedVariable, and offers no variable list while none is
 * set. initActions adds a bind action to the inherited actions, bindActions attaches it to the
 * tree, and setActionsEnabled switches it along with the rest, so those calls must come after
 * initActions. The bind action opens a lazily created selection dialog that is given the variables
 * already in the tree. A confirmed choice becomes a new node named after the picked variable.
 * clearEditing forgets the selected config and the dialog's binding.
 */
package com.install4j.gui.views.installervariables;

import com.common.gui.swing.DialogWindow;
import com.shared.lib.swing.KeyBindings;
import com.base.lib.swing.ShortcutMenu;
import com.install4j.config.VariableResolver;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.variables.TypedVariable;
import com.install4j.config.variables.TypedVariableList;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.views.tree2.NodeTreeModel;
import com.install4j.gui.views.tree.actions.NodeAction;
import com.install4j.gui.views.tree.actions.TreeEntryAction;
import com.install4j.gui.views.bindings.list.VariableSelectionDialog;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class PredefinedVariablesPanel extends com.install4j.gui.views.variables3.VariableTree<TypedVariable> {


    /**
     * Both shortcuts combine the shortcut mask with Shift: N for the add action and B for the bind
     * action.
     */
    private final static Object ADD_KEYSTROKE = KeyStroke.getKeyStroke(KeyEvent.VK_N, ShortcutMenu.SHORTCUT_MASK | InputEvent.SHIFT_MASK);
    private final static Object BIND_KEYSTROKE = KeyStroke.getKeyStroke(KeyEvent.VK_B, ShortcutMenu.SHORTCUT_MASK | InputEvent.SHIFT_MASK);

    private BindVariableAction predefineAction;
    /**
     * Application config whose launcher integration config is the edited list;
     * VariableDialog.updateTitleFor sets it from outside and clearEditing resets it to null.
     */
    private ApplicationConfig selectedVariable;
    /**
     * Created on the first bind request and reused afterwards, so it persists between openings;
     * clearEditing clears its binding.
     */
    private VariableSelectionDialog bindDialog;

    public PredefinedVariablesPanel(VariableListPanel owner) {
        super(owner);
    }

    public ApplicationConfig getSelectedVariable() {
        return selectedVariable;
    }

    public void setSelectedVariable(ApplicationConfig selectedVariable) {
        this.selectedVariable = selectedVariable;
    }

    public BindVariableAction getPredefineAction() {
        return predefineAction;
    }

    @Override
    public VariableType getVariableTypes() {
        return VariableType.INSTALLER_RUNTIME;
    }

    @Override
    public TypedVariableList getVariableConfig() {
        // With no config selected the panel has no backing list and returns null rather than an
        // empty list.
        return selectedVariable == null ? null : selectedVariable.getLauncherIntegrationConfig();
    }

    @Override
    protected NodeTreeModel createTreeModel() {
        return new VariableTreeModel(this);
    }

    @Override
    protected List<String> getSystemVariableNames() {
        return VariableResolver.INSTALLER_VARIABLE_NAMES;
    }

    @Override
    protected NodeAction createExtraAction() {
        return new AddVariableAction(this);
    }

    @Override
    protected String getNodeTypeName() {
        return "installerVariables";
    }

    @Override
    protected TypedVariable createVariable() {
        return new TypedVariable(getFrame().getProject());
    }

    @Override
    protected void initActions() {
        super.initActions();
        predefineAction = new BindVariableAction(this);
    }

    @Override
    protected void bindActions() {
        super.bindActions();
        // Registers predefineAction on the tree, which is only set once initActions has run.
        KeyBindings.bind(0, getTree(), predefineAction);
    }

    @Override
    public void setActionsEnabled(boolean active) {
        super.setActionsEnabled(active);
        // predefineAction is dereferenced here, so this must not be called before initActions.
        predefineAction.setEnabled(active);
    }

    private void showBindDialog() {
        // The variable is built up front from the frame's project and is simply dropped if the
        // dialog is cancelled.
        TypedVariable variable = createVariable();
        if (bindDialog == null) {
            // The dialog's owner is the nearest DialogWindow ancestor of this panel.
            bindDialog = new VariableSelectionDialog((DialogWindow) SwingUtilities.getAncestorOfClass(DialogWindow.class, this));
        }
        // The dialog is given the variables that are already predefined
        TypedVariableList variables = new TypedVariableList(null);
        ((VariableTreeModel) getTreeModel()).updateVariables(variables.getVariables());
        // The dialog receives the selected config together with the freshly filled list.
        bindDialog.setBinding(selectedVariable, variables);
        bindDialog.setVisible(true);
        // Reading the result right after setVisible relies on the dialog blocking until it is
        // closed.
        if (!bindDialog.isCancelled()) {
            variable.setName(bindDialog.getSelectedVariableName());
            // Only the name comes from the dialog; every other property stays as the TypedVariable
            // constructor left it.
            insertNewNode(variable, null);
        }
    }

    @Override
    public void clearEditing() {
        super.clearEditing();
        selectedVariable = null;
        if (bindDialog != null) {
            // The dialog is only cleared if it was ever created.
            bindDialog.clearBinding();
        }
    }

    /**
     * Offered in the drop-down of VariableListPanel and on the bind keystroke; it opens the bind
     * dialog.
     */
    class BindVariableAction extends TreeEntryAction {
        public BindVariableAction(PredefinedVariablesPanel owner) {
            super(owner);
            putValue(NAME, "Predefine Already Bound Installer Variable");
            putValue(SHORT_DESCRIPTION, "Predefine an already bound installer variable");
            putValue(ACCELERATOR_KEY, BIND_KEYSTROKE);
        }

        public void actionPerformed(ActionEvent e) {
            showBindDialog();
        }
    }

    /**
     * Carries only a name, a description and the add keystroke; createExtraAction hands it to the
     * inherited tree code.
     */
    private class AddVariableAction extends NodeAction {
        public AddVariableAction(PredefinedVariablesPanel owner) {
            super(owner);
            putValue(NAME, "Add New Predefined Installer Variable");
            putValue(SHORT_DESCRIPTION, "Add a new pre-defined installer variable to the tree of installer variables");
            putValue(ACCELERATOR_KEY, ADD_KEYSTROKE);
        }
    }
}

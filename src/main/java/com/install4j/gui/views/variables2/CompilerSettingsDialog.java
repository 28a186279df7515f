/*
 * Variable selection dialog for compiler variables, showing each variable with its value resolved
 * through the project's settings cache. A static factory picks the constructor that matches the
 * owner window type. The tree comes from VariableTreeInitializer, and editing opens a
 * CompilerVariablesDialog that is created once and then reused; after an accepted edit the tree is
 * refreshed.
 */
package com.install4j.gui.views.variables2;

import java.awt.Window;

import com.common.replacement.ReplacementException;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.common.gui.swing.tree.TreeNodeModel;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.variables.VariableSelectionPanel;

public class CompilerSettingsDialog extends VariableSelectionPanel {
    private CompilerVariablesDialog variablesPanel;

    /**
     * The owner must be a FrameWindow or a DialogWindow; any other Window fails the cast in the
     * second branch.
     */
    public static CompilerSettingsDialog create(Window owner, ProjectFrame projectPanel) {
        if (owner instanceof FrameWindow) {
            return new CompilerSettingsDialog((FrameWindow)owner, projectPanel);
        } else {
            return new CompilerSettingsDialog((DialogWindow)owner, projectPanel);
        }
    }

    private CompilerSettingsDialog(FrameWindow owner, ProjectFrame projectPanel) {
        super(owner, projectPanel);
    }

    private CompilerSettingsDialog(DialogWindow owner, ProjectFrame projectPanel) {
        super(owner, projectPanel);
    }

    @Override
    protected VariableType getVariableSource() {
        return VariableType.COMPILER;
    }

    @Override
    protected String formatValue(String variableName) {
        try {
            // A ReplacementException gives an empty string, so the row shows no value instead of
            // passing the exception on.
            return getConfig().getProject().getSettingsCache().resolveVariable("", variableName);
        } catch (ReplacementException e) {
            return "";
        }
    }

    @Override
    protected TreeNodeModel createRootNode() {
        return new VariableTreeInitializer(this);
    }

    @Override
    protected boolean isShowingValue() {
        return true;
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    protected void onEdit() {
        // The edit dialog is created on first use only, so later edits reuse the same instance and
        // its editor.
        if (variablesPanel == null) {
            variablesPanel = new CompilerVariablesDialog(getConfig(), this);
        }
        variablesPanel.setVisible(true);
        // When the edit dialog is accepted, the tree is refreshed to show the changes.
        if (!variablesPanel.isCancelled()) {
            refreshTree();
        }
    }

    @Override
    public void refresh() {
        // After the base refresh, pending edits in the reused edit dialog's editor are saved, if
        // that dialog was ever opened.
        super.refresh();
        if (variablesPanel != null) {
            variablesPanel.saveEditor();
        }
    }
}

/*
 * Modal dialog that hosts a VariableSelectionPanel for editing a variable list and can roll back
 * every edit on cancel. Showing the dialog snapshots the list into an XML element and clears the
 * dirty flag. The editor reports edits through handleChange, which sets the flag. OK marks the
 * project modified only when the flag is set, and cancel asks before discarding, then restores the
 * list from the snapshot.
 */
package com.install4j.gui.views.variables3;

import com.common.util.lang.StringJoiner;
import com.common.ui.swing.BaseDialog;
import com.base.gui.swing.ConfirmOptions;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.install4j.Install4JUiSetup;
import com.install4j.config.variables.AbstractVariableList;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.GeneralSettingsStep;
import com.install4j.gui.views.tree.ChangeHandler;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdom.Element;

public abstract class VariableEditDialog extends BaseDialog implements ChangeHandler {

    private static final String DIALOG_TITLE_KEY = "install4j.steps.general.dialogs.variableEdit";

    private static final int DIALOG_WIDTH = 800;
    private static final int DIALOG_HEIGHT = 600;

    private ProjectFrame context;

    private VariableSelectionPanel editor;

    /**
     * XML copy of the variable list taken each time the dialog is shown; doCancel reads it back.
     */
    private Element savedState;
    /**
     * Set by handleChange and cleared on each show, so it reflects only edits made during the
     * current showing.
     */
    private boolean dirty;

    protected VariableEditDialog(ProjectFrame context, FrameWindow parent) {
        super(parent);
        init(context);
    }

    protected VariableEditDialog(ProjectFrame context, DialogWindow parent) {
        super(parent);
        init(context);
    }

    /**
     * The context is stored before initDialog so that any override reached during dialog setup,
     * such as createEditor, already sees it through getContext.
     */
    private void init(ProjectFrame context) {
        this.context = context;
        initDialog();
    }

    protected abstract VariableSelectionPanel createEditor();

    public void handleChange() {
        dirty = true;
    }

    protected ProjectFrame getContext() {
        return context;
    }

    protected VariableSelectionPanel getEditor() {
        return editor;
    }

    /**
     * Only showing takes the snapshot; hiding goes straight to the superclass.
     */
    @Override
    public void setVisible(boolean b) {
        if (b) {
            // snapshot the variables so that cancelling can restore them
            savedState = new Element("dummy");
            dirty = false;
            getVariableConfig().writeTo(savedState);
            editor.updateSelection(false);
        }
        super.setVisible(b);
    }

    private AbstractVariableList getVariableConfig() {
        return editor.getTree().getVariableConfig();
    }

    @Override
    protected String getDialogKey() {
        return DIALOG_TITLE_KEY;
    }

    @Override
    protected String getDialogTitle() {
        return "Edit " + StringJoiner.withArticle(editor.getTree().getVariableTypes().toString());
    }

    /**
     * Assigns the editor field that createContentPanel, getDialogTitle, getVariableConfig and
     * setVisible all read, so it must run before any of them.
     */
    @Override
    protected void createComponents() {
        super.createComponents();

        editor = createEditor();
    }

    @Override
    protected JComponent createContentPanel() {
        JPanel result = new JPanel(new BorderLayout());
        result.add(editor, BorderLayout.CENTER);
        return result;
    }

    @Override
    protected int getDefaultWidth() {
        return DIALOG_WIDTH;
    }

    @Override
    protected int getDefaultHeight() {
        return DIALOG_HEIGHT;
    }

    @Override
    protected void doOk() {

        editor.discardEditor();

        if (dirty) {
            context.setModified(true);
            context.getViewManager().getView(GeneralSettingsStep.class).getActionsPanel().refresh(false);
        }

        super.doOk();
    }

    @Override
    protected void doCancel() {
        // Answering anything but yes returns early and leaves the dialog open with the edits
        // intact.
        if (dirty) {
            ConfirmOptions option = Install4JUiSetup.chooseOption(this, "Discard changes?", ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE);
            if (!option.isYes()) {
                return;
            }
        }
        // The snapshot is restored even when nothing was changed.
        getVariableConfig().readFrom(savedState);
        super.doCancel();
    }

    public void saveEditor() {
        editor.reloadTree();
    }


}

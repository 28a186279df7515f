/*
 * Undo manager for one editor that starts with a limit of 300 edits. It calls the editor's
 * updateUndoAndRedo after every undo, redo, discard and added edit, so the editor can follow each
 * change to the edit list.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.gui.views.installer.editor.base.BaseEditor;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

public class EditorUndoManager extends UndoManager {

    private BaseEditor editor;

    public EditorUndoManager(BaseEditor editor) {
        this.editor = editor;
        // Beyond 300 edits, UndoManager trims its list to stay within the limit.
        setLimit(300);
    }

    @Override
    protected void undoTo(UndoableEdit edit) throws CannotUndoException {
        super.undoTo(edit);
        refreshEditor();
    }

    @Override
    protected void redoTo(UndoableEdit edit) throws CannotRedoException {
        super.redoTo(edit);
        refreshEditor();
    }

    @Override
    public synchronized void discardAllEdits() {
        super.discardAllEdits();
        refreshEditor();
    }

    @Override
    public synchronized boolean addEdit(UndoableEdit anEdit) {
        try {
            return super.addEdit(anEdit);
        } finally {
            refreshEditor();
        }
    }

    private void refreshEditor() {
        editor.updateUndoAndRedo();
    }
}

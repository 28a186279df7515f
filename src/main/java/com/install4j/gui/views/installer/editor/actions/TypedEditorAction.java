/*
 * Action that takes the code editor from the event through InputHandler. If the editor is of the
 * expected class, it builds an action for that editor and runs it with the same event.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.action.InputHandler;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public abstract class TypedEditorAction<T extends BaseEditor> extends AbstractAction {

    private Class<T> editorClass;

    protected TypedEditorAction(Class<T> editorType) {
        editorClass = editorType;
    }

    protected abstract Action createEditorAction(T editor);

    public void actionPerformed(ActionEvent e) {
        CodeEditor editor = InputHandler.getCodeEditor(e);
        // Subclasses of the expected class match too; editors of any other class are ignored.
        if (editorClass.isAssignableFrom(editor.getClass())) {
            Action action = createEditorAction(editorClass.cast(editor));
            // A new action is created on each trigger; a null result means nothing runs.
            if (action != null) {
                action.actionPerformed(e);
            }
        }
    }
}

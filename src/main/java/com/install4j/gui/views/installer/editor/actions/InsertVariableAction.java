/*
 * Editor action that asks the user to pick a variable of one type in a dialog, then writes that
 * variable's text over the selection or at the caret. The variable type supplies the label, icon
 * and shortcut name, and the factory builds a new dialog on each run.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.config.variables.ConfigLookup;
import com.install4j.config.variables.VariableType;
import com.install4j.gui.views.variables.VariableSelectionFactory;
import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.common.gui.util.TextUtil;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;

public class InsertVariableAction extends BaseEditorAction<BaseEditor> {
    private VariableType variable;
    private VariableSelectionFactory provider;

    public InsertVariableAction(BaseEditor editor, VariableType variableType, VariableSelectionFactory provider) {
        super(editor);
        variable = variableType;
        this.provider = provider;
        putValue(Action.NAME, "Insert " + TextUtil.capitalize(variableType.getSingularName()));
        putValue(Action.SMALL_ICON, variableType.getIcon());
    }

    public void actionPerformed(ActionEvent e) {
        Window window = (Window) SwingUtilities.getAncestorOfClass(Window.class, getEditor());
        ConfigLookup ref = provider.createDialog(window, variable).selectVariable(false);
        if (ref != null) {
            BaseEditor editor = getEditor();
            int caretPos = editor.getSelectionModel().hasSelection() ? editor.getSelectionEnd() : editor.getCaretPosition();
            String selectedText = editor.getSelectedText();
            int selLen = (selectedText == null ? 0 : selectedText.length());
            String variableText = getEditor().getVariableText(variable, ref);
            editor.setSelectedText(variableText);
            // This leaves the caret just after the inserted text. For example, selection 10–14
            // gives caretPos 14 and selLen 4, so a 9-char text puts the caret at 14 + 9 − 4 = 19 =
            // 10 + 9. With no selection and the caret at 7, it goes to 16.
            editor.setCaretPosition(caretPos + variableText.length() - selLen);
            editor.requestFocus();
        }
    }

    @Override
    protected String getShortcutName() {
        // The shortcut entry is named after the variable type's menu label, so each type is keyed
        // separately.
        return variable.getMenuLabel();
    }
}

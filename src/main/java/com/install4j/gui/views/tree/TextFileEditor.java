package com.install4j.gui.views.tree;

import com.base.config.ConfigProvider;
import com.framework.common.swing.EditableView;
import com.shared.gui.variables.TableModelContext;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * File path editor with a browse button and a button that creates or edits the file in a text,
 * HTML or message editor.
 */
public class TextFileEditor extends TextFieldEditor {
    private FileEditorField fileEditorField;

    public TextFileEditor(JTextField textField, EditableView.EditPolicy editPolicy, JTable table, TableModelContext context, FileSelector fileSelector,
                                                ConfigProvider projectContext, FileEditorInterface owner, FileEditorField.EditorType editorType) {
        super(textField, editPolicy, table, context, fileSelector, false);
        fileEditorField = new FileEditorField(textField, this, fileSelector, projectContext, owner, editorType);
        initialize(textField, editPolicy);
    }

    @Override
    protected JComponent createEditorComponent(JTextField editor) {
        JComponent component = super.createEditorComponent(editor);
        return fileEditorField.buildPanel(component, false, true);
    }
}

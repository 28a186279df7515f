/*
 * Table text cell editor whose component is wrapped in a panel with a file chooser button. The
 * button is driven by the given FileSelector.
 */
package com.install4j.gui.views.tree;

import com.shared.gui.variables.TableModelContext;
import com.framework.common.swing.EditableView;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

public class TextFieldEditor extends TableTextCellEditor {
    private FileChooserHelper keyHandler;

    public TextFieldEditor(JTextField textField, EditableView.EditPolicy column, JTable table, TableModelContext context, FileSelector fileChooser) {
        this(textField, column, table, context, fileChooser, true);
    }

    /**
     * With init false, initialize(...) is not called, leaving it to the caller.
     */
    protected TextFieldEditor(JTextField textField, EditableView.EditPolicy column, JTable table, TableModelContext context, FileSelector fileChooser, boolean init) {
        super(textField, column, table, context, false);
        // The helper is created before initialize runs, because createEditorComponent uses it.
        this.keyHandler = new FileChooserHelper(textField, fileChooser, true);
        if (init) {
            initialize(textField, column);
        }
    }

    @Override
    protected JComponent createEditorComponent(JTextField editor) {
        JComponent component = super.createEditorComponent(editor);
        // Adds the chooser button next to the component built by the base class.
        return keyHandler.createChooserPanel(component, false, true);
    }
}

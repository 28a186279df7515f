/*
 * Edits a File-valued row of a JIDE property table as a variable-aware text field wrapped in a
 * file-chooser panel. For each edit, the superclass builds the text panel, the row's Property is
 * attached to the chooser component under the client property "property", and the chooser wraps
 * the panel and receives the focus traversal policy.
 */
package com.install4j.gui.views.installer.editors;

import com.shared.gui.variables.TableModelContext;
import com.install4j.gui.views.tree.FileChooserHelper;
import com.jidesoft.grid.Property;
import com.jidesoft.grid.PropertyTableModel;

import java.awt.Component;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTable;

public class FileCellEditor extends VariableTextFieldCellEditor {

    private FileChooserHelper chooser;

    public FileCellEditor(TableModelContext context, FileChooserActions fileChooserActions) {
        super(File.class, context);
        // The helper is built once around the inherited _textField, so every edit reuses the same
        // chooser and text field.
        chooser = new FileChooserHelper(_textField, fileChooserActions, false);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JPanel panel = (JPanel) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        // The table model must be a PropertyTableModel; any other model throws ClassCastException
        // here.
        Property property = ((PropertyTableModel) table.getModel()).getPropertyAt(row);
        chooser.getComponent().putClientProperty("property", property);
        JPanel tableCellPanel = chooser.createChooserPanel(panel, false, false);
        applyFocusTraversalPolicy(tableCellPanel);
        return tableCellPanel;
    }
}

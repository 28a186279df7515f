/*
 * Cell editor for file-valued rows of a property table. It wraps the inherited text field in a
 * FileEditorField that uses the given FileChooserActions. Each time editing starts, the row's
 * Property is handed to the chooser so browsing uses that row's editor context; then the browse
 * panel is built and focus traversal is applied.
 */
package com.install4j.gui.views.installer.editors;

import com.base.config.ConfigProvider;
import com.shared.gui.variables.TableModelContext;
import com.install4j.gui.views.tree.FileEditorField;
import com.install4j.gui.views.tree.FileEditorInterface;
import com.jidesoft.grid.PropertyTableModel;

import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;

public class PropertyCellEditor extends FileCellEditor {

    private FileEditorField fileChooserSupport;

    public PropertyCellEditor(TableModelContext tableModelContext, FileChooserActions fileChooserActions, ConfigProvider context, FileEditorInterface fileEditorInterface, FileEditorField.EditorType shouldCreateFiles) {
        super(tableModelContext, fileChooserActions);
        fileChooserSupport = new FileEditorField(_textField, this, fileChooserActions, context, fileEditorInterface, shouldCreateFiles);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JPanel panel = (JPanel) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        ((FileChooserActions)fileChooserSupport.getFileChooser()).setProperty(((PropertyTableModel)table.getModel()).getPropertyAt(row));
        panel = fileChooserSupport.buildPanel(panel, false, false);
        applyFocusTraversalPolicy(panel);
        return panel;
    }
}

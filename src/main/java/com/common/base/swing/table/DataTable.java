package com.common.base.swing.table;

import com.framework.gui.swing.table.RecordTableModel;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Row;

import java.awt.Rectangle;

import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A table whose rows are row objects. Cell editors and renderers are looked up in the editor and
 * renderer managers by the column class and the editor context of the column.
 */
public class DataTable extends JTable {

    private JComponent tableSelector;

    public DataTable(TableModel model) {
        super(model);
        setSurrendersFocusOnKeystroke(true);
        putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    }

    /**
     * The component that holds this table and manages its rows, or null.
     */
    public JComponent getTableSelector() {
        return tableSelector;
    }

    public void setTableSelector(JComponent tableSelector) {
        this.tableSelector = tableSelector;
    }

    /**
     * The editor context of a column, or null for the default context.
     */
    protected EditorContext getEditorContext(int modelColumn) {
        return null;
    }

    /**
     * Returns the row object shown in the given view row, or null.
     */
    public Row getRowAt(int viewRow) {
        if (viewRow < 0 || viewRow >= getRowCount() || !(getModel() instanceof RecordTableModel)) {
            return null;
        }
        return ((RecordTableModel)getModel()).getRowAt(convertRowIndexToModel(viewRow));
    }

    /**
     * Selects the view row that shows the given row object.
     */
    public void setSelectedRow(Row row) {
        if (!(getModel() instanceof RecordTableModel)) {
            return;
        }
        int modelRow = ((RecordTableModel)getModel()).getRowIndex(row);
        if (modelRow >= 0) {
            int viewRow = convertRowIndexToView(modelRow);
            getSelectionModel().setSelectionInterval(viewRow, viewRow);
        }
    }

    public void scrollRowToVisible(int viewRow) {
        if (viewRow >= 0 && viewRow < getRowCount()) {
            Rectangle cellRect = getCellRect(viewRow, 0, true);
            scrollRectToVisible(new Rectangle(0, cellRect.y, 1, cellRect.height));
        }
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        int modelColumn = convertColumnIndexToModel(column);
        CellEditor editor = CellEditorManager.getEditor(getModel().getColumnClass(modelColumn), getEditorContext(modelColumn));
        if (editor instanceof TableCellEditor) {
            return (TableCellEditor)editor;
        }
        return super.getCellEditor(row, column);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        int modelColumn = convertColumnIndexToModel(column);
        TableCellRenderer renderer = CellRendererManager.getRenderer(getModel().getColumnClass(modelColumn), getEditorContext(modelColumn));
        return renderer != null ? renderer : super.getCellRenderer(row, column);
    }
}

/*
 * Stand-in for JIDE's com.jidesoft.grid.PropertyTable (not in jide-oss): a TreeTable over a
 * PropertyTableModel. The name column uses createPropertyCellRenderer; value cells use the
 * renderer and editor that CellRendererManager and CellEditorManager hold for the property's type
 * and editor context, told the property's type and converter context. Category rows show their
 * name in bold across the row.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.CellEditor;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class PropertyTable extends TreeTable {

    private final TableCellRenderer categoryRenderer = new CategoryRenderer();
    private TableCellRenderer propertyCellRenderer;
    private Color marginBackground;

    public PropertyTable() {
        this(null);
    }

    public PropertyTable(PropertyTableModel model) {
        if (model != null) {
            setModel(model);
        }
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     * The renderer of the name column; it gets the Property as value.
     */
    protected TableCellRenderer createPropertyCellRenderer() {
        return new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Object text = value instanceof Property ? ((Property) value).getDisplayName() : value;
                return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
            }
        };
    }

    private TableCellRenderer getPropertyCellRenderer() {
        if (propertyCellRenderer == null) {
            propertyCellRenderer = createPropertyCellRenderer();
        }
        return propertyCellRenderer;
    }

    public Color getMarginBackground() {
        return marginBackground;
    }

    /**
     * The background of the indentation left of the names.
     */
    public void setMarginBackground(Color marginBackground) {
        this.marginBackground = marginBackground;
        repaint();
    }

    protected Color getIndentBackground() {
        return marginBackground;
    }

    private Property getPropertyAtRow(int rowIndex) {
        TableModel model = getModel();
        return model instanceof PropertyTableModel ? ((PropertyTableModel<?>) model).getPropertyAt(rowIndex) : null;
    }

    public Property getSelectedProperty() {
        return getPropertyAtRow(getSelectedRow());
    }

    /**
     * Expands the rows above the property, then selects it and scrolls it into view.
     */
    public void setSelectedProperty(Property property) {
        for (ExpandableRow parent = property.getParent(); parent != null; parent = parent.getParent()) {
            parent.setExpanded(true);
        }
        if (getModel() instanceof TreeTableModel) {
            ((TreeTableModel<?>) getModel()).refresh();
        }
        int rowIndex = getRowIndex(property);
        if (rowIndex >= 0) {
            setRowSelectionInterval(rowIndex, rowIndex);
            scrollRectToVisible(getCellRect(rowIndex, 0, true));
        }
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        Property property = getPropertyAtRow(row);
        if (property == null) {
            return super.getCellRenderer(row, column);
        }
        if (property.isCategoryRow()) {
            return categoryRenderer;
        }
        if (convertColumnIndexToModel(column) == 0) {
            return getPropertyCellRenderer();
        }
        TableCellRenderer renderer = CellRendererManager.getRenderer(property.getType(), property.getEditorContext());
        if (renderer instanceof ConverterContextSupport) {
            ((ConverterContextSupport) renderer).setType(property.getType());
            ((ConverterContextSupport) renderer).setConverterContext(property.getConverterContext());
        }
        return renderer;
    }

    public TableCellEditor getCellEditor(int row, int column) {
        Property property = getPropertyAtRow(row);
        if (property == null || convertColumnIndexToModel(column) != 1) {
            return super.getCellEditor(row, column);
        }
        CellEditor editor = CellEditorManager.getEditor(property.getType(), property.getEditorContext());
        if (editor instanceof ContextSensitiveCellEditor) {
            ((ContextSensitiveCellEditor) editor).setEditorContext(property.getEditorContext());
        }
        if (editor instanceof ConverterContextSupport) {
            ((ConverterContextSupport) editor).setType(property.getType());
            ((ConverterContextSupport) editor).setConverterContext(property.getConverterContext());
        }
        return editor instanceof TableCellEditor ? (TableCellEditor) editor : super.getCellEditor(row, column);
    }

    /**
     * Whether the cell at the mouse gets a tool tip with its full text: by default when that text
     * is wider than the cell.
     */
    protected boolean needToolTip(int row, int column, MouseEvent e) {
        Component component = prepareRenderer(getCellRenderer(row, column), row, column);
        return component.getPreferredSize().width > getCellRect(row, column, false).width;
    }

    public String getToolTipText(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        Property property = getPropertyAtRow(row);
        if (property == null || column < 0 || !needToolTip(row, column, e)) {
            return null;
        }
        String text;
        if (convertColumnIndexToModel(column) == 0 || property.isCategoryRow()) {
            text = property.getDisplayName();
        } else {
            ObjectConverter converter = property.getType() == null ? null : ObjectConverterManager.getConverter(property.getType(), property.getConverterContext());
            Object value = property.getValue();
            text = converter != null ? converter.toString(value, property.getConverterContext()) : (value == null ? null : value.toString());
        }
        if (text == null || text.length() == 0) {
            return null;
        }
        return "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>") + "</html>";
    }

    private static class CategoryRenderer extends JLabel implements TableCellRenderer {
        CategoryRenderer() {
            setOpaque(true);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
            Color background = UIManager.getColor("Panel.background");
            if (!isSelected && background != null) {
                setBackground(background);
            }
            setFont(table.getFont().deriveFont(Font.BOLD));
            setText(value instanceof Property ? ((Property) value).getDisplayName() : String.valueOf(value));
            return this;
        }
    }
}

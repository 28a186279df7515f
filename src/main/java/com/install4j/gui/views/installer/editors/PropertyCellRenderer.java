package com.install4j.gui.views.installer.editors;

import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.Property;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the name column of a property table: the display name of the property, in bold for a
 * category of child properties. The description is shown as tool tip.
 */
class PropertyCellRenderer extends JLabel implements TableCellRenderer {

    PropertyCellRenderer() {
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        if (value instanceof Property) {
            Property property = (Property)value;
            setText(property.getDisplayName());
            setFont(table.getFont().deriveFont(property instanceof CategoryProperty ? Font.BOLD : Font.PLAIN));
            setEnabled(table.isEnabled() && (property.isEditable() || property instanceof CategoryProperty));
        } else {
            setText(value == null ? "" : value.toString());
            setFont(table.getFont());
        }
        return this;
    }
}

package com.install4j.gui.views.installer.editors;

import com.jidesoft.grid.ContextSensitiveCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Boolean renderer for platforms without native check boxes in tables. The check box sits at the
 * left of the cell, like in KeyBindingCheckBoxCellEditor.
 */
public class FallbackBooleanRenderer extends JPanel implements TableCellRenderer {
    private final JCheckBox checkBox = new JCheckBox();

    public FallbackBooleanRenderer() {
        super(new BorderLayout());
        setOpaque(true);
        checkBox.setOpaque(false);
        add(checkBox, BorderLayout.WEST);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);
        checkBox.setSelected(Boolean.TRUE.equals(value));
        checkBox.setEnabled(table.isEnabled());
        return this;
    }
}

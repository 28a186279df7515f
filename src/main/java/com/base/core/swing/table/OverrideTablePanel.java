/*
 * Shows an OverrideTableModel in a table, with Reset and Reset All buttons stacked on the right.
 * initPanel creates the model, the table and the buttons, so getTableModel, stopEditing and
 * setEnabled need it to have run first. Both buttons commit any cell being edited before they
 * change the model, and they work with model row indices. Reset is enabled only while the panel is
 * enabled and at least one row is selected.
 */
package com.base.core.swing.table;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

/**
 * A table of an OverrideTableModel with buttons to reset the selected or all overrides. Subclasses
 * call initPanel from their constructor.
 */
public abstract class OverrideTablePanel<M extends OverrideTableModel> extends JPanel {

    private M tableModel;
    private JTable table;
    private JButton resetButton;
    private JButton resetAllButton;

    protected OverrideTablePanel() {
        super(new BorderLayout(5, 0));
    }

    protected abstract M createModel();

    /**
     * Asks whether all overrides should be reset.
     */
    protected abstract boolean confirmReset();

    public M getTableModel() {
        return tableModel;
    }

    protected void initPanel() {
        tableModel = createModel();
        table = new JTable(tableModel);
        // A cell edit is committed when the table loses focus, for example when a button is
        // clicked.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Every cell uses a plain text field, so the model receives the typed text.
        table.setDefaultEditor(Object.class, new DefaultCellEditor(new JTextField()));
        table.getColumnModel().getColumn(OverrideTableModel.NAME_COLUMN).setCellRenderer(new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                JLabel label = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // The renderer gets a view row, which is converted to a model row so the icon
                // still matches if a row sorter reorders the rows.
                label.setIcon(tableModel.getIcon(table.convertRowIndexToModel(row)));
                return label;
            }
        });
        resetButton = new JButton("Reset");
        resetButton.setToolTipText("Reset the selected rows to their default values");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The pending value is written before the reset; committed afterwards, it would
                // create the override again.
                stopEditing();
                int[] rows = table.getSelectedRows();
                for (int i = 0; i < rows.length; i++) {
                    // Converted in place from view to model indices.
                    rows[i] = table.convertRowIndexToModel(rows[i]);
                }
                tableModel.resetRows(rows);
            }
        });
        resetAllButton = new JButton("Reset All");
        resetAllButton.setToolTipText("Reset all rows to their default values");
        resetAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stopEditing();
                // A pending edit is committed even when the user declines the reset.
                if (confirmReset()) {
                    tableModel.resetAll();
                }
            }
        });
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // The panel's own enabled state also counts, so a disabled panel keeps Reset off
                // even with a selection.
                resetButton.setEnabled(isEnabled() && table.getSelectedRowCount() > 0);
            }
        });
        // Nothing is selected at first.
        resetButton.setEnabled(false);
        // One column with wrap and fill stacks the buttons and gives them the same width.
        JPanel buttonPanel = new JPanel(new MigLayout("insets 0, wrap", "[fill]", "[]"));
        buttonPanel.add(resetButton);
        buttonPanel.add(resetAllButton);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.EAST);
    }

    /**
     * Commits the current cell edit.
     */
    public void stopEditing() {
        if (table.isEditing()) {
            // Stops rather than cancels the edit, so the typed text reaches setValueAt.
            table.getCellEditor().stopCellEditing();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        table.setEnabled(enabled);
        resetAllButton.setEnabled(enabled);
        // Reset also needs a selection, the same rule the selection listener applies.
        resetButton.setEnabled(enabled && table.getSelectedRowCount() > 0);
    }
}

package com.framework.gui.swing.table;

import com.common.base.swing.table.DataTable;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.validation.ValidationResult;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

/**
 * A table of records with buttons to add, remove and move rows. The columns come from the
 * constants of a column enum. Edited values are checked by the record before they are set; an
 * invalid value shows the message of the validation result and is either reverted or stays in
 * the editor.
 * <p>
 * Subclasses that set fields in their constructor pass null to the constructor and call
 * initialize afterwards; otherwise the table is built when it is first used.
 */
public abstract class ListValueHolder<R extends AbstractRecord> extends JPanel {

    /**
     * How an inserted row is treated when its editing ends.
     */
    public enum InsertMode {
        /**
         * The row stays.
         */
        NONE,
        /**
         * The row is removed again if all its editable cells are still empty.
         */
        ALL_EMPTY
    }

    private Component dialogParent;
    private boolean initialized;
    private RecordTableModel<R> tableModel;
    private DataTable table;
    private JScrollPane scrollPane;
    private JButton addButton;
    private JButton removeButton;
    private JButton upButton;
    private JButton downButton;
    private Set<R> removableRows = new HashSet<R>();
    private int lastRemovedIndex;

    /**
     * dialogParent is the component over which messages are shown; null means this table.
     */
    protected ListValueHolder(Component dialogParent) {
        super(new BorderLayout(5, 0));
        this.dialogParent = dialogParent;
    }

    /**
     * The columns in table order, the constants of the column enum.
     */
    public abstract ColumnDefinition[] getColumns();

    /**
     * Builds the table. Calling it again has no effect.
     */
    protected void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        tableModel = new RecordTableModel<R>(getColumns());
        table = new DataTable(tableModel) {
            @Override
            protected EditorContext getEditorContext(int modelColumn) {
                return ListValueHolder.this.getEditorContext(modelColumn);
            }

            @Override
            public void editingStopped(ChangeEvent e) {
                R row = getEditingRecord();
                if (acceptEditedValue(row)) {
                    super.editingStopped(e);
                    removeIfEmpty(row);
                }
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
                R row = getEditingRecord();
                super.editingCanceled(e);
                removeIfEmpty(row);
            }
        };
        table.setTableSelector(this);
        configureTable();
        scrollPane = new JScrollPane(table);
        add(scrollPane, BorderLayout.CENTER);
        if (isRowSelectable()) {
            add(createButtonPanel(), BorderLayout.EAST);
        }
        registerRenderers();
        registerEditors();
        installSelectionListener();
        updateButtons();
        onTableReady();
    }

    private void ensureInitialized() {
        if (!initialized) {
            initialize();
        }
    }

    @Override
    public void addNotify() {
        ensureInitialized();
        super.addNotify();
    }

    private void configureTable() {
        table.setAutoResizeMode(isAutoResizeColumns() ? JTable.AUTO_RESIZE_LAST_COLUMN : JTable.AUTO_RESIZE_OFF);
        table.setShowGrid(isShowGridLines());
        table.getTableHeader().setResizingAllowed(isColumnResizable());
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowSelectionAllowed(isRowSelectable());
        if (!isRowSelectable()) {
            table.setCellSelectionEnabled(true);
        }
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        ColumnDefinition[] columns = getColumns();
        for (int i = 0; i < columns.length; i++) {
            TableColumn tableColumn = table.getColumnModel().getColumn(i);
            tableColumn.setHeaderValue(getColumnName(i));
            int width = columns[i].getColumn().getWidth();
            if (width > 0) {
                tableColumn.setPreferredWidth(width);
            }
        }
        if (isSortable()) {
            table.getTableHeader().addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    int column = table.convertColumnIndexToModel(table.getTableHeader().columnAtPoint(e.getPoint()));
                    if (column >= 0 && getColumns()[column].getColumn().isSortable()) {
                        sortByColumn(column);
                    }
                }
            });
        }
        if (isRowDragEnabled()) {
            MouseAdapter dragListener = new MouseAdapter() {
                private int dragRow = -1;

                @Override
                public void mousePressed(MouseEvent e) {
                    dragRow = table.rowAtPoint(e.getPoint());
                }

                @Override
                public void mouseDragged(MouseEvent e) {
                    int targetRow = table.rowAtPoint(e.getPoint());
                    if (dragRow >= 0 && targetRow >= 0 && targetRow != dragRow && !table.isEditing()) {
                        moveRow(dragRow, targetRow);
                        dragRow = targetRow;
                    }
                }
            };
            table.addMouseListener(dragListener);
            table.addMouseMotionListener(dragListener);
        }
        if (canDeleteRows()) {
            bindKey(KeyEvent.VK_DELETE, "removeRows", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    removeSelectedRows();
                }
            });
        }
        if (canInsertRows()) {
            bindKey(KeyEvent.VK_INSERT, "insertRow", new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addItem();
                }
            });
        }
    }

    private void bindKey(int keyCode, String name, final ActionListener listener) {
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(keyCode, 0), name);
        table.getActionMap().put(name, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                if (!table.isEditing()) {
                    listener.actionPerformed(e);
                }
            }
        });
    }

    private JPanel createButtonPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[fill]", "[]"));
        addButton = new JButton("Add");
        addButton.setToolTipText("Add " + getItemLabel(false));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (stopEditing()) {
                    addItem();
                }
            }
        });
        panel.add(addButton);
        removeButton = new JButton("Remove");
        removeButton.setToolTipText("Remove the selected " + getItemLabel(true));
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeSelectedRows();
            }
        });
        panel.add(removeButton);
        if (allowsRowMoves()) {
            upButton = new JButton("Move Up");
            upButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int row = table.getSelectedRow();
                    if (row > 0 && stopEditing()) {
                        moveRow(row, row - 1);
                    }
                }
            });
            panel.add(upButton, "gaptop para");
            downButton = new JButton("Move Down");
            downButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    int row = table.getSelectedRow();
                    if (row >= 0 && row < table.getRowCount() - 1 && stopEditing()) {
                        moveRow(row, row + 1);
                    }
                }
            });
            panel.add(downButton);
        }
        return panel;
    }

    private void updateButtons() {
        if (removeButton == null) {
            return;
        }
        int selectedRow = table.getSelectedRow();
        boolean enabled = isEnabled();
        addButton.setEnabled(enabled);
        removeButton.setEnabled(enabled && selectedRow >= 0);
        if (upButton != null) {
            upButton.setEnabled(enabled && selectedRow > 0 && table.getSelectedRowCount() == 1);
            downButton.setEnabled(enabled && selectedRow >= 0 && selectedRow < table.getRowCount() - 1 && table.getSelectedRowCount() == 1);
        }
    }

    private void moveRow(int viewFrom, int viewTo) {
        int from = table.convertRowIndexToModel(viewFrom);
        int to = table.convertRowIndexToModel(viewTo);
        tableModel.moveRow(from, to);
        table.getSelectionModel().setSelectionInterval(viewTo, viewTo);
        table.scrollRowToVisible(viewTo);
        notifyChanged();
    }

    private void sortByColumn(final int column) {
        if (!stopEditing()) {
            return;
        }
        List<R> rows = getRows();
        Collections.sort(rows, new Comparator<R>() {
            public int compare(R row1, R row2) {
                return String.valueOf(row1.getValueAt(column)).compareToIgnoreCase(String.valueOf(row2.getValueAt(column)));
            }
        });
        if (!rows.equals(getRows())) {
            tableModel.setRows(rows);
            notifyChanged();
        }
    }

    private void removeSelectedRows() {
        if (!isEnabled() || table.getSelectedRowCount() == 0) {
            return;
        }
        cancelEditing();
        int[] selectedRows = table.getSelectedRows();
        List<Integer> modelRows = new ArrayList<Integer>();
        for (int selectedRow : selectedRows) {
            modelRows.add(table.convertRowIndexToModel(selectedRow));
        }
        Collections.sort(modelRows, Collections.reverseOrder());
        for (int modelRow : modelRows) {
            removableRows.remove(tableModel.getRowAt(modelRow));
            tableModel.removeRow(modelRow);
        }
        lastRemovedIndex = selectedRows[0];
        afterRemove();
        notifyChanged();
    }

    @SuppressWarnings("unchecked")
    private R getEditingRecord() {
        if (table.getEditingRow() < 0) {
            return null;
        }
        return tableModel.getRowAt(table.convertRowIndexToModel(table.getEditingRow()));
    }

    /**
     * Validates the value in the editor. Returns false if the value was rejected; the editor is
     * then either removed without storing the value or kept open, as the validation result says.
     */
    @SuppressWarnings("unchecked")
    private boolean acceptEditedValue(R row) {
        TableCellEditor editor = table.getCellEditor();
        if (editor == null || row == null) {
            return true;
        }
        int modelColumn = table.convertColumnIndexToModel(table.getEditingColumn());
        Object oldValue = row.getValueAt(modelColumn);
        Object newValue = editor.getCellEditorValue();
        ValidationResult result = row.validate(oldValue, newValue, modelColumn, this);
        if (result == null || result.isValid()) {
            return true;
        }
        if (result.getMessage() != null) {
            JOptionPane.showMessageDialog(getDialogParent(), result.getMessage(), "Invalid Value", JOptionPane.WARNING_MESSAGE);
        }
        if (result.getFailBehavior() == ValidationResult.FAIL_BEHAVIOR_PERSIST) {
            if (table.getEditorComponent() != null) {
                table.getEditorComponent().requestFocusInWindow();
            }
        } else {
            table.removeEditor();
            removeIfEmpty(row);
        }
        return false;
    }

    private void removeIfEmpty(R row) {
        if (row == null || !removableRows.contains(row)) {
            return;
        }
        for (int i = 0; i < getColumns().length; i++) {
            Object value = row.getValueAt(i);
            if (row.isCellEditable(i) && value != null && String.valueOf(value).trim().length() > 0) {
                removableRows.remove(row);
                return;
            }
        }
        int index = tableModel.getRowIndex(row);
        if (index >= 0) {
            removableRows.remove(row);
            tableModel.removeRow(index);
        }
    }

    public DataTable getTable() {
        ensureInitialized();
        return table;
    }

    public RecordTableModel<R> getTableModel() {
        ensureInitialized();
        return tableModel;
    }

    public JScrollPane getScrollPane() {
        ensureInitialized();
        return scrollPane;
    }

    /**
     * The component over which messages are shown.
     */
    public Component getDialogParent() {
        return dialogParent != null ? dialogParent : this;
    }

    /**
     * A copy of the rows in table order.
     */
    public List<R> getRows() {
        ensureInitialized();
        return new ArrayList<R>(tableModel.getRows());
    }

    public void setRows(List<R> rows) {
        ensureInitialized();
        cancelEditing();
        removableRows.clear();
        tableModel.setRows(rows);
        updateButtons();
    }

    /**
     * Appends a row.
     */
    public void addElement(R row) {
        ensureInitialized();
        insertRow(row, tableModel.getRowCount());
    }

    /**
     * Inserts a row at the model index and selects it.
     */
    public void insertRow(R row, int index) {
        insertRow(row, index, true, InsertMode.NONE);
    }

    public void insertRow(R row, int index, boolean select, InsertMode mode) {
        ensureInitialized();
        tableModel.insertRow(row, index);
        if (mode == InsertMode.ALL_EMPTY) {
            removableRows.add(row);
        }
        if (select) {
            int viewRow = table.convertRowIndexToView(index);
            table.getSelectionModel().setSelectionInterval(viewRow, viewRow);
        }
        updateButtons();
    }

    /**
     * Commits a pending edit before a new row is inserted.
     */
    public void prepareRow(R row) {
        stopEditing();
    }

    /**
     * Selects a newly added row, scrolls it into view and puts the focus on the table.
     */
    public void notifyRowAdded(R row) {
        ensureInitialized();
        table.setSelectedRow(row);
        table.scrollRowToVisible(table.getSelectedRow());
        table.requestFocusInWindow();
    }

    /**
     * Starts editing the first editable cell of the selected row, or ends the current edit.
     */
    public void setRowEditing(boolean editing) {
        ensureInitialized();
        if (!editing) {
            cancelEditing();
            return;
        }
        int viewRow = table.getSelectedRow();
        if (viewRow < 0) {
            return;
        }
        for (int column = 0; column < table.getColumnCount(); column++) {
            if (table.isCellEditable(viewRow, column)) {
                startEditing(viewRow, column);
                return;
            }
        }
    }

    /**
     * Selects a row and starts editing the cell in the given model column.
     */
    public void editElement(R row, int modelColumn) {
        ensureInitialized();
        int modelRow = tableModel.getRowIndex(row);
        if (modelRow < 0) {
            return;
        }
        int viewRow = table.convertRowIndexToView(modelRow);
        table.getSelectionModel().setSelectionInterval(viewRow, viewRow);
        startEditing(viewRow, table.convertColumnIndexToView(modelColumn));
    }

    private void startEditing(int viewRow, int viewColumn) {
        table.scrollRowToVisible(viewRow);
        if (table.editCellAt(viewRow, viewColumn) && table.getEditorComponent() != null) {
            table.getEditorComponent().requestFocusInWindow();
        }
    }

    /**
     * Commits the current edit. Returns false if the edited value was not accepted and the editor
     * is still open.
     */
    public boolean stopEditing() {
        if (!initialized || !table.isEditing()) {
            return true;
        }
        table.getCellEditor().stopCellEditing();
        return !table.isEditing();
    }

    public void cancelEditing() {
        if (initialized && table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        ensureInitialized();
        if (!enabled) {
            cancelEditing();
        }
        table.setEnabled(enabled);
        updateButtons();
    }

    /**
     * The header text of a column; by default the title of the column definition.
     */
    public String getColumnName(int column) {
        return getColumns()[column].getColumn().getTitle();
    }

    /**
     * The name of one row or of several rows, used in the button tool tips.
     */
    protected String getItemLabel(boolean plural) {
        return plural ? "entries" : "entry";
    }

    /**
     * Called when the Add button is pressed. By default, the first row whose editable cells are
     * all empty is edited.
     */
    protected void addItem() {
        for (int viewRow = 0; viewRow < table.getRowCount(); viewRow++) {
            R row = tableModel.getRowAt(table.convertRowIndexToModel(viewRow));
            boolean empty = true;
            for (int column = 0; column < getColumns().length; column++) {
                Object value = row.getValueAt(column);
                if (row.isCellEditable(column) && value != null && String.valueOf(value).length() > 0) {
                    empty = false;
                }
            }
            if (empty) {
                table.getSelectionModel().setSelectionInterval(viewRow, viewRow);
                setRowEditing(true);
                return;
            }
        }
        getToolkit().beep();
    }

    /**
     * Called after rows have been removed with the Remove button or the Delete key. Selects the
     * row that took the place of the first removed row.
     */
    protected void afterRemove() {
        int row = Math.min(lastRemovedIndex, table.getRowCount() - 1);
        if (row >= 0) {
            table.getSelectionModel().setSelectionInterval(row, row);
        }
    }

    /**
     * Called when the content of the table has changed, by the rows or by the table itself.
     */
    public void notifyChanged() {
    }

    /**
     * Called at the end of initialize.
     */
    protected void onTableReady() {
    }

    /**
     * The editor context of the cells in a column, by default that of the column definition.
     */
    public EditorContext getEditorContext(int modelColumn) {
        return getColumns()[modelColumn].getColumn().getEditorContext();
    }

    /**
     * Registers the cell renderers for the editor contexts of the columns.
     */
    protected void registerRenderers() {
    }

    /**
     * Registers the cell editors for the editor contexts of the columns.
     */
    protected void registerEditors() {
    }

    /**
     * Installs the listeners on the selection of the table.
     */
    protected void installSelectionListener() {
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtons();
            }
        });
    }

    protected boolean allowsRowMoves() {
        return true;
    }

    protected boolean isRowDragEnabled() {
        return allowsRowMoves();
    }

    /**
     * If true, the Insert key adds a row.
     */
    protected boolean canInsertRows() {
        return true;
    }

    /**
     * If true, the Delete key removes the selected rows.
     */
    protected boolean canDeleteRows() {
        return true;
    }

    /**
     * If true, a click on the header of a sortable column sorts the rows.
     */
    protected boolean isSortable() {
        return true;
    }

    protected boolean isColumnResizable() {
        return true;
    }

    /**
     * If false, single cells are selected instead of rows, and the buttons are not shown.
     */
    protected boolean isRowSelectable() {
        return true;
    }

    protected boolean isAutoResizeColumns() {
        return true;
    }

    protected boolean isShowGridLines() {
        return true;
    }
}

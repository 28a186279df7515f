package com.shared.lib.swing.table;

import com.app.HelpSupport;
import com.common.gui.components.treetable.ColumnSpec;
import com.common.gui.components.treetable.TreeTableNode;
import com.gui.swing.components.menu.ToolbarBuilder;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.Row;
import com.shared.core.swing.menu.PanelBuilder;
import com.shared.gui.util.actions.MoveDownAction;
import com.shared.gui.util.actions.MoveUpAction;
import com.shared.lib.swing.ResourceLoader;
import com.shared.lib.swing.search.SearchSupport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A tree table of rows with a tool bar to add, remove and move rows and a context menu.
 * <p>
 * The panel is built when it is first used or shown, through the hooks initActions,
 * initComponents, initListeners, initKeyBindings and initSize, in this order. The cell renderer of
 * a column is created with createComponent from the renderer class of the column definition.
 */
public abstract class TreeTablePanel<R extends TreeTableNode> extends JPanel implements ActionListener, ListSelectionListener {

    private Component owner;
    private boolean initialized;
    private boolean updating;
    private ConfigTreeTableModel<R> tableModel;
    private ConfigTreeTable table;
    private JScrollPane scrollPane;
    private JButton addButton;
    private JButton removeButton;
    private JButton moveUpButton;
    private JButton moveDownButton;
    private Action removeAction;
    private Action moveUpAction;
    private Action moveDownAction;
    private JPopupMenu popupMenu;

    protected TreeTablePanel(Component owner) {
        super(new BorderLayout());
        this.owner = owner;
    }

    /**
     * The columns in table order, the constants of the column enum.
     */
    public abstract ColumnSpec[] getColumns();

    /**
     * The component that created this panel.
     */
    public Component getOwnerComponent() {
        return owner;
    }

    private void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;
        initActions();
        initComponents();
        initListeners();
        initKeyBindings();
        initSize();
        Box toolBar = createToolBar();
        if (toolBar != null) {
            add(toolBar, BorderLayout.EAST);
        }
        add(scrollPane, BorderLayout.CENTER);
        if (isSearchEnabled() && getSearchColumns() != null) {
            table.setSearchable(SearchSupport.install(table, getSearchColumns()));
        }
        updateActionStates();
    }

    @Override
    public void addNotify() {
        ensureInitialized();
        super.addNotify();
    }

    protected void initActions() {
        removeAction = new AbstractAction("Remove", ResourceLoader.DELETE_ICON) {
            public void actionPerformed(ActionEvent e) {
                deleteSelected();
            }
        };
        moveUpAction = new MoveUpAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveUp();
            }
        });
        moveDownAction = new MoveDownAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveDown();
            }
        });
    }

    protected void initComponents() {
        tableModel = new ConfigTreeTableModel<R>(getColumns());
        table = new ConfigTreeTable(tableModel);
        table.setRowHeight(getPreferredRowHeight());
        table.setShowGrid(false);
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setDragEnabled(isDragEnabled());
        if (isDropEnabled()) {
            table.setDropMode(DropMode.INSERT_ROWS);
        }
        if (!isSortingEnabled()) {
            table.setTableHeader(null);
        }
        ColumnSpec[] columns = getColumns();
        for (int i = 0; i < columns.length; i++) {
            Class<?> rendererClass = columns[i].getDescriptor().getRendererClass();
            if (rendererClass != null) {
                table.getColumnModel().getColumn(i).setCellRenderer((TableCellRenderer)createComponent(rendererClass));
            }
        }
        scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setBackground(table.getBackground());
        addButton = createToolButton("Add", ResourceLoader.ADD_ICON);
        removeButton = createToolButton("Remove", ResourceLoader.DELETE_ICON);
        moveUpButton = new JButton(moveUpAction);
        ResourceLoader.styleToolBarButton(moveUpButton);
        moveDownButton = new JButton(moveDownAction);
        ResourceLoader.styleToolBarButton(moveDownButton);
    }

    private JButton createToolButton(String toolTip, javax.swing.Icon icon) {
        JButton button = new JButton(icon);
        button.setToolTipText(toolTip);
        ResourceLoader.styleToolBarButton(button);
        return button;
    }

    protected void initListeners() {
        table.getSelectionModel().addListSelectionListener(this);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                maybeShowPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                maybeShowPopup(e);
            }
        });
        if (isSortingEnabled() && table.getTableHeader() != null) {
            table.getTableHeader().addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    int column = table.convertColumnIndexToModel(table.getTableHeader().columnAtPoint(e.getPoint()));
                    if (column >= 0) {
                        sortTopLevelRows(column);
                    }
                }
            });
        }
    }

    protected void initKeyBindings() {
    }

    protected void initSize() {
    }

    private void maybeShowPopup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        int row = table.rowAtPoint(e.getPoint());
        if (row >= 0 && !table.isRowSelected(row)) {
            table.getSelectionModel().setSelectionInterval(row, row);
        }
        ToolbarBuilder menuBuilder = new ToolbarBuilder();
        buildContextMenu(menuBuilder);
        popupMenu = new JPopupMenu();
        menuBuilder.fillMenu(popupMenu);
        updateMenuVisibility();
        if (popupMenu.getComponentCount() > 0) {
            popupMenu.show(table, e.getX(), e.getY());
        }
    }

    /**
     * Fills the context menu of the table.
     */
    protected void buildContextMenu(ToolbarBuilder menuBuilder) {
        menuBuilder.addAction(removeAction, ToolbarBuilder.EDIT_SECTION);
        menuBuilder.addAction(moveUpAction, ToolbarBuilder.EDIT_SECTION);
        menuBuilder.addAction(moveDownAction, ToolbarBuilder.EDIT_SECTION);
    }

    /**
     * Called after the context menu has been filled and before it is shown, to hide the entries
     * that do not apply to the selection.
     */
    protected void updateMenuVisibility() {
    }

    /**
     * The context menu last shown, or null before the first one.
     */
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    /**
     * Creates the column of tool buttons beside the table, or returns null for none.
     */
    protected Box createToolBar() {
        PanelBuilder builder = new PanelBuilder(false);
        builder.addComponent(addButton, 0);
        builder.addComponent(removeButton, 0);
        builder.addComponent(moveUpButton, 1);
        builder.addComponent(moveDownButton, 1);
        return builder.build();
    }

    /**
     * Creates an instance of a component class, such as a cell renderer. A constructor that takes
     * this panel is preferred over the no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    protected <T> T createComponent(Class<T> tClass) {
        try {
            for (Constructor<?> constructor : tClass.getDeclaredConstructors()) {
                Class<?>[] parameterTypes = constructor.getParameterTypes();
                if (parameterTypes.length == 1 && parameterTypes[0].isInstance(this)) {
                    constructor.setAccessible(true);
                    return (T)constructor.newInstance(this);
                }
            }
            Constructor<T> constructor = tClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + tClass.getName(), e);
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == addButton) {
            showAddMenu();
        } else if (source == removeButton) {
            deleteSelected();
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            updateActionStates();
        }
    }

    /**
     * Enables the buttons and actions for the current selection.
     */
    protected void updateActionStates() {
        int[] selected = getSelectedRowIndices();
        boolean removable = isEnabled() && selected.length > 0;
        for (int row : selected) {
            removable &= isRowRemovable(getBeanConfigItem(row));
        }
        boolean movable = isEnabled() && canTransfer(selected);
        removeButton.setEnabled(removable);
        removeAction.setEnabled(removable);
        moveUpButton.setEnabled(movable);
        moveUpAction.setEnabled(movable);
        moveDownButton.setEnabled(movable);
        moveDownAction.setEnabled(movable);
        addButton.setEnabled(isEnabled());
    }

    /**
     * Called when the add button is pressed.
     */
    protected void showAddMenu() {
    }

    /**
     * Called when the content has been changed by the user.
     */
    public void fireModified() {
    }

    /**
     * Returns true if the rows can be moved: at least one row is selected, and all selected rows
     * are movable and have the same parent.
     */
    protected boolean canTransfer(int[] rows) {
        if (rows.length == 0) {
            return false;
        }
        ExpandableRow parent = getBeanConfigItem(rows[0]).getParent();
        for (int row : rows) {
            R item = getBeanConfigItem(row);
            if (!item.isMoveable() || item.getParent() != parent) {
                return false;
            }
        }
        return true;
    }

    protected void moveUp() {
        moveSelection(-1);
    }

    protected void moveDown() {
        moveSelection(1);
    }

    private void moveSelection(int offset) {
        int[] selected = getSelectedRowIndices();
        if (!canTransfer(selected) || !stopCellEditing()) {
            return;
        }
        List<R> rows = new ArrayList<R>();
        for (int row : selected) {
            rows.add(getBeanConfigItem(row));
        }
        ExpandableRow parent = rows.get(0).getParent();
        int first = parent.getChildIndex(rows.get(0));
        int last = parent.getChildIndex(rows.get(rows.size() - 1));
        if (offset < 0 && first == 0 || offset > 0 && last == parent.getChildrenCount() - 1) {
            return;
        }
        Row neighbour = parent.getChildAt(offset < 0 ? first - 1 : last + 1);
        parent.removeChild(neighbour);
        parent.addChild(offset < 0 ? last : first, neighbour);
        tableModel.refresh();
        table.clearSelection();
        for (R row : rows) {
            int index = table.getRowIndex(row);
            if (index >= 0) {
                table.getSelectionModel().addSelectionInterval(index, index);
            }
        }
        fireModified();
    }

    /**
     * Removes the selected removable rows; subclasses may ask for confirmation first.
     */
    protected void deleteSelected() {
        if (stopCellEditing() && getSelectedRowIndices().length > 0) {
            removeSelected();
            fireModified();
        }
    }

    /**
     * Removes the selected removable rows without asking.
     */
    public void removeSelected() {
        int[] selected = getSelectedRowIndices();
        List<R> rows = new ArrayList<R>();
        for (int row : selected) {
            rows.add(getBeanConfigItem(row));
        }
        table.clearSelection();
        for (R row : rows) {
            if (isRowRemovable(row)) {
                tableModel.removeRow(row);
                adjustRowWidth(row, false);
            }
        }
        updateActionStates();
    }

    /**
     * Whether the row may be removed by the user.
     */
    protected boolean isRowRemovable(R row) {
        return row.isRemovable();
    }

    private void sortTopLevelRows(final int column) {
        if (!stopCellEditing()) {
            return;
        }
        List<R> rows = getItems();
        Collections.sort(rows, new Comparator<R>() {
            public int compare(R row1, R row2) {
                return String.valueOf(row1.getValueAt(column)).compareToIgnoreCase(String.valueOf(row2.getValueAt(column)));
            }
        });
        setItems(rows);
        fireModified();
    }

    /**
     * Makes the first column wide enough for a row that was added, or fits it to the remaining rows
     * after a row was removed.
     */
    public void adjustRowWidth(R item, boolean addRowWidth) {
        TableColumn column = table.getColumnModel().getColumn(0);
        if (addRowWidth) {
            column.setPreferredWidth(Math.max(column.getPreferredWidth(), getRenderedWidth(item)));
        } else {
            int width = 0;
            for (Row row : tableModel.getRows(false)) {
                width = Math.max(width, getRenderedWidth(row));
            }
            column.setPreferredWidth(width);
        }
    }

    private int getRenderedWidth(Row row) {
        int rowIndex = table.getRowIndex(row);
        if (rowIndex < 0) {
            return 0;
        }
        Component component = table.prepareRenderer(table.getCellRenderer(rowIndex, 0), rowIndex, 0);
        return component.getPreferredSize().width + row.getLevel() * 16 + 20;
    }

    protected boolean isSortingEnabled() {
        return true;
    }

    /**
     * If false, all rows are shown expanded.
     */
    protected boolean isTreeMode() {
        return false;
    }

    public boolean isDragEnabled() {
        return false;
    }

    public boolean isDropEnabled() {
        return false;
    }

    protected int getPreferredRowHeight() {
        return Math.max(18, getFontMetrics(getFont()).getHeight() + 4);
    }

    public boolean isSearchEnabled() {
        return false;
    }

    public SearchSupport.RendererColumn[] getSearchColumns() {
        return null;
    }

    public ConfigTreeTable getTreeTable() {
        ensureInitialized();
        return table;
    }

    public ConfigTreeTableModel<R> getTreeTableModel() {
        ensureInitialized();
        return tableModel;
    }

    /**
     * The component on which the keys of the panel are bound.
     */
    public JComponent getBindingComponent() {
        ensureInitialized();
        return table;
    }

    public JButton getAddButton() {
        ensureInitialized();
        return addButton;
    }

    public JButton getRemoveButton() {
        ensureInitialized();
        return removeButton;
    }

    public JButton getMoveUpButton() {
        ensureInitialized();
        return moveUpButton;
    }

    public JButton getMoveDownButton() {
        ensureInitialized();
        return moveDownButton;
    }

    /**
     * The invisible root row whose children are the top-level rows.
     */
    public ExpandableRow getTopRow() {
        return getTreeTableModel().getRoot();
    }

    /**
     * The row shown at the table index.
     */
    @SuppressWarnings("unchecked")
    public R getBeanConfigItem(int row) {
        return (R)getTreeTable().getRowAt(row);
    }

    /**
     * The selected table indices in ascending order.
     */
    public int[] getSelectedRowIndices() {
        int[] selected = getTreeTable().getSelectedRows();
        Arrays.sort(selected);
        return selected;
    }

    public int getFirstSelectedRow() {
        int[] selected = getSelectedRowIndices();
        return selected.length == 0 ? -1 : selected[0];
    }

    public int getLastSelectedRow() {
        int[] selected = getSelectedRowIndices();
        return selected.length == 0 ? -1 : selected[selected.length - 1];
    }

    /**
     * Commits the current cell edit. Returns false if the editor is still open.
     */
    public boolean stopCellEditing() {
        if (getTreeTable().isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        return !table.isEditing();
    }

    /**
     * Expands the parents of a row, selects it and scrolls it into view. A null row clears the
     * selection.
     */
    public void selectAndShow(R row) {
        ensureInitialized();
        if (row == null) {
            table.clearSelection();
            return;
        }
        for (ExpandableRow parent = row.getParent(); parent != null; parent = parent.getParent()) {
            parent.setExpanded(true);
        }
        tableModel.refresh();
        int index = table.getRowIndex(row);
        if (index >= 0) {
            table.getSelectionModel().setSelectionInterval(index, index);
            table.scrollRectToVisible(table.getCellRect(index, 0, true));
        }
    }

    /**
     * Repaints all rows after their content changed.
     */
    public void refreshTable() {
        ensureInitialized();
        tableModel.refresh();
        table.repaint();
    }

    /**
     * Replaces the top-level rows.
     */
    public void setItems(List<R> items) {
        ensureInitialized();
        updating = true;
        try {
            tableModel.setOriginalRows(items);
            if (!isTreeMode()) {
                tableModel.setAllExpanded(true);
            }
        } finally {
            updating = false;
        }
        updateActionStates();
    }

    /**
     * The top-level rows.
     */
    @SuppressWarnings("unchecked")
    public List<R> getItems() {
        return (List<R>)(List)getTreeTableModel().getRows();
    }

    /**
     * True while setItems replaces the rows.
     */
    public boolean isUpdating() {
        return updating;
    }

    /**
     * Called when the panel that contains the table is shown.
     */
    public void panelShown() {
        ensureInitialized();
        updateActionStates();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                table.requestFocusInWindow();
            }
        });
    }

    /**
     * Called when the panel that contains the table is hidden.
     */
    public void panelHidden() {
        stopCellEditing();
    }

    /**
     * Shows the help topic of the context of this panel.
     */
    public void showHelp() {
        String helpTopic = HelpSupport.findHelpTopic(this);
        if (helpTopic != null) {
            HelpSupport.showHelpTopic(helpTopic);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        getTreeTable().setEnabled(enabled);
        updateActionStates();
    }
}

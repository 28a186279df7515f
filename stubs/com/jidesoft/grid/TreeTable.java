/*
 * Stand-in for JIDE's com.jidesoft.grid.TreeTable (not in jide-oss): a JTable over a
 * TreeTableModel. The tree column indents each row by its level and shows an expand/collapse
 * handle, which a click toggles; TreeExpansionListeners hear of expansions made through
 * expandRow. A cell span of the model is drawn as its first cell over the whole span.
 */
package com.jidesoft.grid;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

public class TreeTable extends JTable {

    private static final int INDENT = 16;

    private final TreeCellPanel treeCellPanel = new TreeCellPanel();
    private final CellRendererPane spanRendererPane = new CellRendererPane();

    public TreeTable() {
        add(spanRendererPane);
    }

    public TreeTable(TableModel model) {
        super(model);
        add(spanRendererPane);
    }

    /**
     * The model index of the column that shows the tree.
     */
    public int getTreeColumnIndex() {
        return 0;
    }

    private TreeTableModel<?> getTreeModel() {
        TableModel model = getModel();
        return model instanceof TreeTableModel ? (TreeTableModel<?>) model : null;
    }

    /**
     * The row shown at the index, or null.
     */
    public Row getRowAt(int rowIndex) {
        TreeTableModel<?> model = getTreeModel();
        return model == null ? null : model.getRowAt(rowIndex);
    }

    /**
     * The index the row is shown at, or -1.
     */
    public int getRowIndex(Row row) {
        TreeTableModel<?> model = getTreeModel();
        return model == null ? -1 : model.getRowIndex(row);
    }

    /**
     * Expands (true) or collapses (false) the row at the index.
     */
    public void expandRow(int rowIndex, boolean expand) {
        Row row = getRowAt(rowIndex);
        if (!(row instanceof ExpandableRow)) {
            return;
        }
        ExpandableRow expandableRow = (ExpandableRow) row;
        if (expandableRow.isExpanded() == expand) {
            return;
        }
        expandableRow.setExpanded(expand);
        getTreeModel().refresh();
        fireTreeExpansion(expandableRow, expand);
    }

    public void expandAll() {
        if (getTreeModel() != null) {
            getTreeModel().setAllExpanded(true);
        }
    }

    public void collapseAll() {
        if (getTreeModel() != null) {
            getTreeModel().setAllExpanded(false);
        }
    }

    public void addTreeExpansionListener(TreeExpansionListener listener) {
        listenerList.add(TreeExpansionListener.class, listener);
    }

    public void removeTreeExpansionListener(TreeExpansionListener listener) {
        listenerList.remove(TreeExpansionListener.class, listener);
    }

    private void fireTreeExpansion(ExpandableRow row, boolean expanded) {
        List<Object> path = new ArrayList<Object>();
        for (Row r = row; r != null && r.getParent() != null; r = r.getParent()) {
            path.add(0, r);
        }
        if (path.isEmpty()) {
            path.add(row);
        }
        TreeExpansionEvent event = new TreeExpansionEvent(this, new TreePath(path.toArray()));
        for (TreeExpansionListener listener : listenerList.getListeners(TreeExpansionListener.class)) {
            if (expanded) {
                listener.treeExpanded(event);
            } else {
                listener.treeCollapsed(event);
            }
        }
    }

    /**
     * The background of the indentation left of the tree column's cells; null to use the cell's.
     */
    protected Color getIndentBackground() {
        return null;
    }

    /**
     * The span holding the cell (view column index), or null.
     */
    private CellSpan getSpanAt(int rowIndex, int columnIndex) {
        TreeTableModel<?> model = getTreeModel();
        if (model == null || rowIndex < 0 || rowIndex >= getRowCount() || columnIndex < 0 || columnIndex >= getColumnCount()) {
            return null;
        }
        CellSpan span = model.getCellSpanAt(rowIndex, convertColumnIndexToModel(columnIndex));
        if (span == null || span.getRowSpan() * span.getColumnSpan() <= 1) {
            return null;
        }
        return span;
    }

    /**
     * Draws each span in view over the cells it covers, as its first cell.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getTreeModel() == null || getRowCount() == 0) {
            return;
        }
        Rectangle clip = g.getClipBounds();
        int firstRow = clip == null ? -1 : rowAtPoint(clip.getLocation());
        int lastRow = clip == null ? -1 : rowAtPoint(new Point(clip.x, clip.y + clip.height - 1));
        for (int rowIndex = Math.max(firstRow, 0); rowIndex <= (lastRow < 0 ? getRowCount() - 1 : lastRow); rowIndex++) {
            for (int columnIndex = 0; columnIndex < getColumnCount(); columnIndex++) {
                CellSpan span = getSpanAt(rowIndex, columnIndex);
                if (span != null && span.getRow() == rowIndex && convertColumnIndexToView(span.getColumn()) == columnIndex) {
                    paintSpan(g, span, rowIndex, columnIndex);
                }
            }
        }
    }

    private void paintSpan(Graphics g, CellSpan span, int rowIndex, int columnIndex) {
        int lastColumn = convertColumnIndexToView(span.getColumn() + span.getColumnSpan() - 1);
        Rectangle rect = getCellRect(rowIndex, columnIndex, false).union(getCellRect(rowIndex + span.getRowSpan() - 1, lastColumn, false));
        Component component = prepareRenderer(getCellRenderer(rowIndex, columnIndex), rowIndex, columnIndex);
        spanRendererPane.paintComponent(g, component, this, rect.x, rect.y, rect.width, rect.height, true);
    }

    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex) {
        Component component = super.prepareRenderer(renderer, rowIndex, columnIndex);
        if (convertColumnIndexToModel(columnIndex) == getTreeColumnIndex()) {
            Row row = getRowAt(rowIndex);
            if (row != null) {
                return treeCellPanel.configure(component, row);
            }
        }
        return component;
    }

    /**
     * A press on a handle toggles the row and is not passed on to selection or editing.
     */
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e) && isOnHandle(e.getPoint())) {
            int rowIndex = rowAtPoint(e.getPoint());
            expandRow(rowIndex, !((ExpandableRow) getRowAt(rowIndex)).isExpanded());
            e.consume();
        }
        super.processMouseEvent(e);
    }

    private boolean isOnHandle(Point point) {
        int rowIndex = rowAtPoint(point);
        int columnIndex = columnAtPoint(point);
        if (rowIndex < 0 || columnIndex < 0 || convertColumnIndexToModel(columnIndex) != getTreeColumnIndex()) {
            return false;
        }
        Row row = getRowAt(rowIndex);
        if (!(row instanceof ExpandableRow) || !((ExpandableRow) row).hasChildren()) {
            return false;
        }
        int handleStart = getCellRect(rowIndex, columnIndex, false).x + Math.max(row.getLevel(), 0) * INDENT;
        return point.x >= handleStart && point.x < handleStart + INDENT;
    }

    /**
     * Places a renderer component right of the indentation and the handle of its row.
     */
    private class TreeCellPanel extends JPanel {
        private final JLabel handle = new JLabel();
        private Component content;

        TreeCellPanel() {
            super(new BorderLayout());
            handle.setHorizontalAlignment(SwingConstants.CENTER);
        }

        Component configure(Component component, Row row) {
            removeAll();
            content = component;
            int level = Math.max(row.getLevel(), 0);
            Icon icon = null;
            if (row instanceof ExpandableRow && ((ExpandableRow) row).hasChildren()) {
                icon = UIManager.getIcon(((ExpandableRow) row).isExpanded() ? "Tree.expandedIcon" : "Tree.collapsedIcon");
            }
            handle.setIcon(icon);
            handle.setBorder(BorderFactory.createEmptyBorder(0, level * INDENT, 0, 0));
            handle.setPreferredSize(new Dimension((level + 1) * INDENT, 1));
            Color indentBackground = getIndentBackground();
            handle.setOpaque(indentBackground != null);
            handle.setBackground(indentBackground);
            setBackground(component.getBackground());
            setOpaque(true);
            add(handle, BorderLayout.WEST);
            add(component, BorderLayout.CENTER);
            return this;
        }

        public String getToolTipText(MouseEvent event) {
            return content instanceof JComponent ? ((JComponent) content).getToolTipText() : null;
        }
    }
}

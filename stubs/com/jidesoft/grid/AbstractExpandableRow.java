/*
 * Stand-in for JIDE's com.jidesoft.grid.AbstractExpandableRow (not in jide-oss): base class of
 * rows with children. Structural changes and expansion changes of a row that sits in a
 * TreeTableModel are passed on to that model, which updates its visible rows.
 */
package com.jidesoft.grid;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableRow implements ExpandableRow {

    private ExpandableRow parent;
    private final List<Row> children = new ArrayList<Row>();
    private boolean expanded;

    public ExpandableRow getParent() {
        return parent;
    }

    public void setParent(ExpandableRow parent) {
        this.parent = parent;
    }

    public int getLevel() {
        return parent == null ? -1 : parent.getLevel() + 1;
    }

    public void setValueAt(Object value, int columnIndex) {
    }

    public boolean isCellEditable(int columnIndex) {
        return false;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        if (this.expanded != expanded) {
            this.expanded = expanded;
            rowsChanged();
        }
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public List getChildren() {
        return children;
    }

    public void setChildren(List children) {
        List<Object> newChildren = new ArrayList<Object>(children);
        for (Row child : this.children) {
            child.setParent(null);
        }
        this.children.clear();
        for (Object child : newChildren) {
            ((Row) child).setParent(this);
            this.children.add((Row) child);
        }
        rowsChanged();
    }

    public int getChildrenCount() {
        return children.size();
    }

    public Row getChildAt(int index) {
        return children.get(index);
    }

    public int getChildIndex(Row child) {
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) == child) {
                return i;
            }
        }
        return -1;
    }

    public Row addChild(Row child) {
        return addChild(-1, child);
    }

    public Row addChild(int index, Row child) {
        child.setParent(this);
        if (index < 0 || index > children.size()) {
            children.add(child);
        } else {
            children.add(index, child);
        }
        rowsChanged();
        return child;
    }

    public void addChildren(int index, List children) {
        int insertAt = index < 0 || index > this.children.size() ? this.children.size() : index;
        for (Object child : children) {
            ((Row) child).setParent(this);
            this.children.add(insertAt++, (Row) child);
        }
        rowsChanged();
    }

    public boolean removeChild(Row child) {
        int index = getChildIndex(child);
        if (index < 0) {
            return false;
        }
        children.remove(index);
        child.setParent(null);
        rowsChanged();
        return true;
    }

    public void removeAllChildren() {
        for (Row child : children) {
            child.setParent(null);
        }
        children.clear();
        rowsChanged();
    }

    /**
     * Lets the model whose root this row hangs under recompute its visible rows.
     */
    protected void rowsChanged() {
        Row top = this;
        while (top.getParent() != null) {
            top = top.getParent();
        }
        if (top instanceof TreeTableModel.RootRow) {
            ((TreeTableModel.RootRow) top).getModel().refresh();
        }
    }
}

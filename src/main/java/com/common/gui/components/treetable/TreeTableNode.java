package com.common.gui.components.treetable;

import com.jidesoft.grid.AbstractExpandableRow;
import com.jidesoft.grid.ExpandableRow;

/**
 * A row of a tree table whose cells are addressed by the constants of a column enum.
 */
public abstract class TreeTableNode<T extends Enum<T> & ColumnSpec> extends AbstractExpandableRow {

    protected abstract Object getValueAt(T column);

    protected abstract Class<T> getColumnClass();

    public Object getValueAt(int columnIndex) {
        return getValueAt(getColumnClass().getEnumConstants()[columnIndex]);
    }

    /**
     * If false, the row cannot be renamed or otherwise edited.
     */
    public boolean isEditEnabled() {
        return true;
    }

    public boolean isRemovable() {
        return true;
    }

    public boolean isMoveable() {
        return true;
    }

    /**
     * The next row with the same parent, or null.
     */
    public TreeTableNode getNextSibling() {
        ExpandableRow parent = getParent();
        if (parent == null) {
            return null;
        }
        int index = parent.getChildIndex(this);
        if (index < 0 || index + 1 >= parent.getChildrenCount()) {
            return null;
        }
        return (TreeTableNode)parent.getChildAt(index + 1);
    }
}

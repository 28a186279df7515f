/*
 * Stand-in for JIDE's com.jidesoft.grid.Row (not in jide-oss): one row of a TreeTable, which
 * supplies the cell values of its columns and knows its parent row.
 */
package com.jidesoft.grid;

public interface Row {

    Object getValueAt(int columnIndex);

    void setValueAt(Object value, int columnIndex);

    boolean isCellEditable(int columnIndex);

    /**
     * The enclosing row; rows at the top of a TreeTableModel have the model's root as parent, and
     * the root has none.
     */
    ExpandableRow getParent();

    void setParent(ExpandableRow parent);

    /**
     * -1 for a row without parent (the root), 0 for its children, and so on.
     */
    int getLevel();
}

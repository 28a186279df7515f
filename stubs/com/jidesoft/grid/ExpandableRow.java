/*
 * Stand-in for JIDE's com.jidesoft.grid.ExpandableRow (not in jide-oss): a TreeTable row with
 * child rows that are shown while it is expanded.
 */
package com.jidesoft.grid;

import java.util.List;

public interface ExpandableRow extends Row {

    boolean isExpanded();

    void setExpanded(boolean expanded);

    boolean hasChildren();

    /**
     * The live list of child rows, never null.
     */
    List getChildren();

    /**
     * Replaces all children with the given rows.
     */
    void setChildren(List children);

    int getChildrenCount();

    Row getChildAt(int index);

    /**
     * The index of the child, compared by identity, or -1.
     */
    int getChildIndex(Row child);

    Row addChild(Row child);

    /**
     * A negative index or one past the end appends.
     */
    Row addChild(int index, Row child);

    /**
     * A negative index appends.
     */
    void addChildren(int index, List children);

    boolean removeChild(Row child);

    void removeAllChildren();
}

package com.install4j.gui.views.installer.help;

import com.jidesoft.grid.ExpandableRow;

/**
 * Where a new bean is inserted in a bean tree. The checks that run when a bean is added may move
 * the insertion to another row, for example to the screen an action belongs on.
 */
public class TreeContext {
    private ExpandableRow targetRow;

    public TreeContext(ExpandableRow targetRow) {
        this.targetRow = targetRow;
    }

    public ExpandableRow getTargetRow() {
        return targetRow;
    }

    public void selectItem(ExpandableRow row) {
        targetRow = row;
    }
}

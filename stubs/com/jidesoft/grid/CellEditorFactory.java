/*
 * Stand-in for JIDE's com.jidesoft.grid.CellEditorFactory (not in jide-oss): creates a new cell
 * editor each time CellEditorManager hands one out.
 */
package com.jidesoft.grid;

import javax.swing.CellEditor;

public interface CellEditorFactory {

    CellEditor create();
}

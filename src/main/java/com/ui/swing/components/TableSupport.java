package com.ui.swing.components;

/**
 * A table whose cells are edited with text editors. Before an edit starts, the table asks its
 * ColumnProvider whether the cell may be edited.
 */
public interface TableSupport {

  /**
   * Replaces the text in the editor of the current cell.
   */
  void setText(Object text);

  interface ColumnProvider {
    boolean isEditable(TableSupport table, String cellId, Object value);
  }
}

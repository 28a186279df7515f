/*
 * Stand-in for JIDE's com.jidesoft.grid.DateCellEditor (not in jide-oss): edits a Date as text in
 * the format of the DateConverter for the cell's converter context (date, or date and time under
 * DateConverter.DATETIME_CONTEXT).
 */
package com.jidesoft.grid;

import java.util.Date;

public class DateCellEditor extends TextFieldCellEditor {

    public static final EditorContext DATETIME_CONTEXT = new EditorContext("DateTime");

    public DateCellEditor() {
        super(Date.class);
    }
}

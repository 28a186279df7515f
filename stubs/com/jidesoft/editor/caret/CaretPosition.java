/*
 * Stand-in for com.jidesoft.editor.caret.CaretPosition of the JIDE code editor (not in jide-oss):
 * a position given as line and column (both 0-based). CodeEditor uses it for view positions
 * (columns with tabs expanded) and model positions (character index in the line).
 */
package com.jidesoft.editor.caret;

public class CaretPosition {
    private final int line;
    private final int column;

    public CaretPosition(int line, int column) {
        this.line = line;
        this.column = column;
    }

    public int getLine() {
        return line;
    }

    public int getColumn() {
        return column;
    }
}

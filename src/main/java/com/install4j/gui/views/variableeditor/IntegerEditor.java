/*
 * Number editor limited to the int range.
 */
package com.install4j.gui.views.variableeditor;

import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;

/**
 * Editor for entering the value of an integer variable.
 */
public class IntegerEditor extends NumberEditor {

    public IntegerEditor(ProjectFrame context, ChangeHandler parent) {
        super(context, parent);
    }

    @Override
    protected int getMaxDigits() {
        // Ten digits cover the full int range, for example 2147483647.
        return 10;
    }

    @Override
    protected boolean isValidValue(long value) {
        // Text is parsed as a long, so this rejects 3000000000, which fits in ten digits but
        // exceeds Integer.MAX_VALUE.
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE;
    }
}

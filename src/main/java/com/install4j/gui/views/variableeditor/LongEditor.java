/*
 * Number editor for long values whose range check accepts everything that reaches it.
 */
package com.install4j.gui.views.variableeditor;

import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;

/**
 * Editor for entering the value of a long variable.
 */
public class LongEditor extends NumberEditor {

    public LongEditor(ProjectFrame context, ChangeHandler parent) {
        super(context, parent);
    }

    @Override
    protected int getMaxDigits() {
        // Nineteen digits match Long.MAX_VALUE, which is 9223372036854775807.
        return 19;
    }

    @Override
    protected boolean isValidValue(long integerValue) {
        // The range is left to the digit limit and to parsing into a long.
        return true;
    }
}

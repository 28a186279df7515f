/*
 * String editor variant that accepts only text VariableEncoding can decode as an integer array. It
 * adds a format hint with an example below the text field.
 */
package com.install4j.gui.views.variableeditor;

import com.common.ui.swing.HtmlLabel;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;
import com.install4j.runtime.installer.helper.VariableEncoding;

/**
 * Editor that displays the value of an integer array variable.
 */
public class IntegerArrayEditor extends StringEditor {

    public IntegerArrayEditor(ProjectFrame context, ChangeHandler parent) {
        super(context, parent);
    }

    @Override
    protected boolean isValidText(String text) {
        try {
            // Validity is just whether decoding succeeds; the decoded array is discarded and
            // getValue returns the raw text.
            VariableEncoding.decodeIntegerArray(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        // "skip" leaves the label column empty so the hint sits under the field.
        add(new HtmlLabel("<html>A list of integers, separated by commas.<br><br>Example: <code>10,20,30</code>"), "newline, growx, skip");
    }
}

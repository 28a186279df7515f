/*
 * String editor variant that accepts only text VariableEncoding can decode as a string array. A
 * hint below the field explains quoting and escaping.
 */
package com.install4j.gui.views.variableeditor;

import com.common.ui.swing.HtmlLabel;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;
import com.install4j.runtime.installer.helper.VariableEncoding;

/**
 * Editor that displays the value of a string array variable.
 */
public class StringArrayEditor extends StringEditor {

    public StringArrayEditor(ProjectFrame context, ChangeHandler parent) {
        super(context, parent);
    }

    @Override
    protected boolean isValidText(String text) {
        try {
            // Only whether decoding throws matters; the decoded array is discarded.
            VariableEncoding.decodeStringArray(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();
        // Java doubles the escapes in this literal, so the rendered example reads "One", "A \"B\"
        // C", "C:\\Test".
        add(new HtmlLabel("<html>A list of quoted strings, separated by commas. Prefix quotes in strings and backslashes in strings with '\\'.<br><br>Example: <code>\"One\", \"A \\\"B\\\" C\", \"C:\\\\Test\"</code>"), "newline, growx, skip");
    }
}

package com.install4j.gui.views.installer.editors;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.grid.MultilineStringCellRenderer;

/**
 * Shows a one-line summary of a multi-line string in the combo box editor while
 * still returning the full text from the editor component.
 */
public class MultilineEditorRenderer extends MultilineStringCellRenderer {

    private String lastText;

    public AbstractComboBox.EditorComponent createEditorComponent() {
        return new AbstractComboBox.DefaultTextFieldEditorComponent(this, String.class) {
            @Override
            public void setText(String s) {
                // The field shows the summary, but getText returns the full text kept in lastText,
                // which the renderer instance holds.
                super.setText(summarize(s));
                lastText = s;
            }

            @Override
            public String getText() {
                return lastText;
            }
        };
    }

    /**
     * A single line is returned unchanged, including "abc\n", which splits to one line. Otherwise
     * the first non-blank line is followed by " [...]", so "\nfoo\nbar" becomes "foo [...]". If
     * every line is blank, "" is returned.
     */
    private String summarize(String s) {
        final String[] lines = s.split("\n");
        if (lines.length == 1) return lines[0];
        for (String l: lines) {
            if (l.trim().length() > 0) {
                return l + " [...]";
            }
        }
        return "";
    }
}

/*
 * Styles a table cell and then marks each non-overlapping occurrence of the quick search text with
 * a yellow background. The search text and its row are set by setQuickSearchData and cleared by
 * clearQuickSearchData. Each render reads them again, so they take effect on the next repaint of
 * the table.
 */
package com.shared.base.swing.renderer;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.StyledTableCellRenderer;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

/**
 * A styled table cell renderer that highlights the text of a quick search in the row where it was
 * found.
 */
public class ContentView extends StyledTableCellRenderer {

    private static final Color HIGHLIGHT_COLOR = new Color(255, 235, 120);

    private boolean quickSearchIgnoreCase = true;
    private boolean styleEnabled = true;
    private String quickSearchString;
    private Row quickSearchRow;

    public void setQuickSearchIgnoreCase(boolean quickSearchIgnoreCase) {
        this.quickSearchIgnoreCase = quickSearchIgnoreCase;
    }

    /**
     * If false, the text is shown without style ranges.
     */
    public void setStyleEnabled(boolean styleEnabled) {
        this.styleEnabled = styleEnabled;
    }

    /**
     * Highlights the search text in the given row; a null row highlights it in all rows.
     */
    public void setQuickSearchData(String quickSearchString, Row row) {
        this.quickSearchString = quickSearchString;
        this.quickSearchRow = row;
    }

    public void clearQuickSearchData() {
        quickSearchString = null;
        quickSearchRow = null;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The superclass has already applied its style ranges for this value, so they are removed
        // here when styling is off. The highlight is still added after this.
        if (!styleEnabled) {
            clearStyleRanges();
        }
        // An empty search string is skipped: indexOf("") finds index 0, and with a step of length
        // 0 the search loop would never end.
        if (quickSearchString != null && quickSearchString.length() > 0 && isSearchedRow(table, value, row)) {
            highlight();
        }
        return this;
    }

    private boolean isSearchedRow(JTable table, Object value, int row) {
        if (quickSearchRow == null) {
            return true;
        }
        // The row can be matched in two ways: by the cell value being that same Row object, or, in
        // a TreeTable, by the row at this index.
        if (value == quickSearchRow) {
            return true;
        }
        return row >= 0 && table instanceof TreeTable && ((TreeTable)table).getRowAt(row) == quickSearchRow;
    }

    private void highlight() {
        String text = getText();
        if (text == null) {
            return;
        }
        String searchedText = quickSearchIgnoreCase ? text.toLowerCase() : text;
        String searchString = quickSearchIgnoreCase ? quickSearchString.toLowerCase() : quickSearchString;
        int index = searchedText.indexOf(searchString);
        while (index >= 0) {
            addStyleRange(new StyleRange(index, searchString.length(), Font.PLAIN, null, HIGHLIGHT_COLOR, 0));
            // The next search starts after the end of the match, so matches do not overlap. For
            // example, "aa" in "aaaa" gives ranges at 0 and 2, while "aa" in "aaa" gives only 0.
            index = searchedText.indexOf(searchString, index + searchString.length());
        }
    }
}

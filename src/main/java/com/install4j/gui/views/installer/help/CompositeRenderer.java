/*
 * Table cell renderer that hands each cell to the ContentView returned by its owner's
 * createContentView for that value. Quick-search data, case sensitivity and style settings are
 * forwarded to all of the owner's content views, so each delegate highlights matches the same way
 * this renderer does.
 */
package com.install4j.gui.views.installer.help;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.TreeTable;
import com.shared.base.swing.renderer.ContentView;

import java.awt.Component;

import javax.swing.JTable;

public class CompositeRenderer extends ContentView {
    private BeanTreeView owner;

    public CompositeRenderer(BeanTreeView owner) {
        this.owner = owner;
    }

    @Override
    public void setQuickSearchIgnoreCase(boolean quickSearchIgnoreCase) {
        super.setQuickSearchIgnoreCase(quickSearchIgnoreCase);
        for (ContentView renderer : owner.getContentViews()) {
            renderer.setQuickSearchIgnoreCase(quickSearchIgnoreCase);
        }
    }

    @Override
    public void setStyleEnabled(boolean styleEnabled) {
        super.setStyleEnabled(styleEnabled);
        for (ContentView renderer : owner.getContentViews()) {
            renderer.setStyleEnabled(styleEnabled);
        }
    }

    @Override
    public void setQuickSearchData(String quickSearchString, Row row) {
        super.setQuickSearchData(quickSearchString, row);
        for (ContentView renderer : owner.getContentViews()) {
            renderer.setQuickSearchData(quickSearchString, row);
        }
    }

    @Override
    public void clearQuickSearchData() {
        super.clearQuickSearchData();
        for (ContentView renderer : owner.getContentViews()) {
            renderer.clearQuickSearchData();
        }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int columnIndex) {
        final Object v;
        // Row -1 renders the raw value. Otherwise the delegate gets the tree-table row object
        // rather than the cell value, which requires the table to be a TreeTable.
        if (rowIndex == -1) {
            v = value;
        } else {
            v = ((TreeTable)table).getRowAt(rowIndex);
        }
        // With no value or no row, this renderer itself is returned, as it is and without content.
        if (value == null || v == null) {
            return this;
        }
        return owner.createContentView(value).getTableCellRendererComponent(table, v, isSelected, hasFocus, rowIndex, columnIndex);
    }
}

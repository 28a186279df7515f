/*
 * Installs a JIDE table quick search that matches typed text against what the columns' ContentView
 * renderers display, rather than against raw cell values. It also passes the current search text
 * to those renderers so they can highlight matches. install uses the RendererColumn pairs in two
 * places: to choose the searched columns, and to send value lookups through getRenderedText. A
 * listener then updates or clears each renderer's search data and repaints the table.
 */
package com.shared.lib.swing.search;

import com.jidesoft.grid.TreeTable;
import com.jidesoft.swing.TableSearchable;
import com.jidesoft.swing.event.SearchableEvent;
import com.jidesoft.swing.event.SearchableListener;
import com.shared.base.swing.renderer.ContentView;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Quick search in a table over the texts that renderers show. Matches are highlighted by the
 * renderers of the searched columns.
 */
public class SearchSupport {

    private SearchSupport() {
    }

    /**
     * A renderer and the model index of the column it renders.
     */
    public static class RendererColumn {
        private ContentView renderer;
        /**
         * A model column index; getValueAt converts the view index before comparing it with this
         * value.
         */
        private int column;

        public RendererColumn(ContentView renderer, int column) {
            this.renderer = renderer;
            this.column = column;
        }

        public ContentView getRenderer() {
            return renderer;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * Installs a quick search on the table for the given columns and returns it. Typing in the
     * table starts the search.
     */
    public static TableSearchable install(final JTable table, final RendererColumn[] columns) {
        int[] columnIndices = new int[columns.length];
        for (int i = 0; i < columns.length; i++) {
            columnIndices[i] = columns[i].getColumn();
        }
        final TableSearchable searchable = new TableSearchable(table) {
            @Override
            protected Object getValueAt(JTable table, int rowIndex, int columnIndex) {
                // The raw value is kept for columns with no renderer pair and is returned
                // unchanged for them.
                Object value = super.getValueAt(table, rowIndex, columnIndex);
                // If columns were reordered, view column 0 may show model column 2, and it must
                // use the pair registered for 2.
                int modelColumn = table.convertColumnIndexToModel(columnIndex);
                for (RendererColumn column : columns) {
                    if (column.getColumn() == modelColumn) {
                        return getRenderedText(table, value, column);
                    }
                }
                return value;
            }
        };
        searchable.setSearchColumnIndices(columnIndices);
        searchable.addSearchableListener(new SearchableListener() {
            public void searchableEventFired(SearchableEvent e) {
                // MATCH and CHANGE refresh the highlighting and END clears it; other event IDs are
                // ignored.
                if (e.getID() == SearchableEvent.SEARCHABLE_MATCH || e.getID() == SearchableEvent.SEARCHABLE_CHANGE) {
                    int selectedRow = table.getSelectedRow();
                    for (RendererColumn column : columns) {
                        column.getRenderer().setQuickSearchData(e.getSearchingText(),
                                table instanceof TreeTable && selectedRow >= 0 ? ((TreeTable)table).getRowAt(selectedRow) : null);
                    }
                    // Cells are painted again so the renderers apply the new search data.
                    table.repaint();
                } else if (e.getID() == SearchableEvent.SEARCHABLE_END) {
                    for (RendererColumn column : columns) {
                        column.getRenderer().clearQuickSearchData();
                    }
                    table.repaint();
                }
            }
        });
        return searchable;
    }

    private static String getRenderedText(JTable table, Object value, RendererColumn column) {
        // The renderer is called for an unselected, unfocused cell at row -1, so its text comes
        // only from the value and column.
        Component component = column.getRenderer().getTableCellRendererComponent(table, value, false, false, -1, column.getColumn());
        if (component instanceof JLabel) {
            return ((JLabel)component).getText();
        }
        // Only a JLabel renderer supplies text; any other component falls back to String.valueOf,
        // which turns null into "null".
        return String.valueOf(value);
    }
}

/*
 * Provides the image-file table of the icon panel: rows are IconFileRow objects, new files come
 * from a PNG chooser, and rows stay sorted by image width after adding or editing. Changes are
 * forwarded to the owning panel's handleChange, and the preferred height fits the header plus
 * three rows.
 */
package com.install4j.gui.views.icon;

import com.framework.gui.swing.table.ColumnDefinition;
import com.common.base.swing.table.DataTable;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.ChangeHandler;
import com.install4j.gui.views.multifile.MultipleFilesTable;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Row;

import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.JScrollPane;

public class IconFilesTable extends MultipleFilesTable<IconFileRow> {
    public static EditorContext ICON_FILES_CONTEXT = new EditorContext("iconMultipleFiles");
    private static final int VISIBLE_EXTRA_ROWS = 3;
    private ProjectFrame context;
    private ChangeHandler owner;

    public IconFilesTable(ProjectFrame context, IconEditorPanel owner) {
        super(context, new PngChooser(owner, context));
        this.context = context;
        this.owner = owner;
    }

    @Override
    protected IconFileRow createRow(String file) {
        // No resolver is passed, so rows resolve paths against the project.
        return new IconFileRow(file, this);
    }

    @Override
    protected boolean supportsVariables() {
        return false;
    }

    @Override
    public ColumnDefinition[] getColumns() {
        return IconColumn.values();
    }

    public ProjectFrame getContext() {
        return context;
    }

    @Override
    public void notifyChanged() {
        owner.handleChange();
    }

    @Override
    protected boolean isRowDragEnabled() {
        return false;
    }

    @Override
    public Dimension getPreferredSize() {
        DataTable table = getTable();
        Dimension tablePreferredSize = table.getTableHeader().getPreferredSize();
        // Example: a 20 px header and 16 px rows give 20 + 48, plus the scroll pane border's top
        // and bottom insets.
        tablePreferredSize.height += table.getRowHeight() * VISIBLE_EXTRA_ROWS;
        JScrollPane scrollPane = getScrollPane();
        Insets insets = scrollPane.getBorder().getBorderInsets(scrollPane);
        tablePreferredSize.height += insets.top + insets.bottom;
        return tablePreferredSize;
    }

    @Override
    protected String getItemLabel(boolean plural) {
        return plural ? "image files" : "image file";
    }

    @Override
    public void addFiles(File[] files) {
        super.addFiles(files);
        sortRows();
    }

    // Orders the rows by image width and keeps the current selection; returns false if the order did not change.
    public boolean sortRows() {
        List<IconFileRow> rows = getRows();
        // Collections.sort is stable, so rows of equal width keep their relative order.
        Collections.sort(rows);
        if (!rows.equals(getRows())) {
            DataTable table = getTable();
            // The selected row object is captured before setRows so the same row can be reselected
            // at its new index; without one, selection is left alone.
            Row selectedRow = getTableModel().getRowAt(table.getSelectedRow());
            setRows(rows);
            if (selectedRow != null) {
                table.setSelectedRow(selectedRow);
                table.scrollRowToVisible(table.getSelectedRow());
            }
            return true;
        }
        return false;
    }

    @Override
    protected EditorContext getEditorContext() {
        return ICON_FILES_CONTEXT;
    }
}

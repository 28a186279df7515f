/*
 * Represents one image row of the icon table, showing its path and the pixel size read from the
 * image, and ordering rows by width. The size text is recomputed on construction and on every path
 * edit, after which the table re-sorts.
 */
package com.install4j.gui.views.icon;

import com.framework.gui.swing.table.ListValueHolder;
import com.base.util.ConfigPaths;
import com.base.model.ModelParent;
import com.install4j.gui.views.multifile.AbstractFileRow;
import com.jidesoft.validation.ValidationResult;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class IconFileRow extends AbstractFileRow<IconColumn> implements Comparable<IconFileRow> {
    /**
     * Base for resolving relative paths; when null, the project of the table's window is used.
     */
    private ModelParent pathResolver;
    private String size = "";
    /**
     * Image width in pixels, 0 when the path is blank or unreadable; drives compareTo.
     */
    private int width = 0;


    public IconFileRow(String fileName, IconFilesTable filesTable) {
        this(fileName, filesTable, null);
    }

    public IconFileRow(String fileName, IconFilesTable filesTable, ModelParent pathResolver) {
        super(fileName, filesTable);
        this.pathResolver = pathResolver;
        loadImageInfo();
    }

    // Rows are ordered by image width.
    @Override
    public int compareTo(IconFileRow o) {
        // Example: widths 16 and 48 give -32, so narrower images come first and unreadable ones
        // (width 0) lead.
        return width - o.width;
    }

    @Override
    protected Object getValueAt(IconColumn column) {
        switch (column) {
            case FILE: return getFileName();
            case SIZE: return size;
            default: throw new RuntimeException(column.toString());
        }
    }

    @Override
    protected ValidationResult validate(Object newValue, Object oldValue, IconColumn column, ListValueHolder selector) {
        // Only the file column is validated; other columns pass as OK.
        switch (column) {
            case FILE: return validateFile(newValue, oldValue);
        }
        return ValidationResult.OK;
    }

    @Override
    protected void setValueAt(Object aValue, IconColumn column) {
        switch (column) {
            case FILE:
                setFileName((String)aValue);
                loadImageInfo();
                IconFilesTable table = getFilesTable();
                // When sorting moved no row, the size cell is still signalled as updated so the
                // new dimensions appear.
                if (!table.sortRows()) {
                    table.getTableModel().fireTableCellUpdated(table.getTableModel().getRowIndex(this), IconColumn.SIZE.ordinal());
                }
                break;
            default: throw new RuntimeException(column.toString());
        }
    }

    private void loadImageInfo() {
        String path = getFileName();
        width = 0;
        if (path.trim().isEmpty()) {
            size = "";
        } else {
            File file = ConfigPaths.resolveFile(path, pathResolver == null ? getFilesTable().getContext().getProject() : pathResolver);
            try {
                // Any failure, including a null image for an unsupported format failing on
                // getWidth, leaves size "unknown" and width 0.
                BufferedImage image = ImageIO.read(file);
                StringBuilder dim = new StringBuilder();
                width = image.getWidth();
                dim.append(image.getWidth()).append("x").append(image.getHeight());
                size = dim.toString();
            } catch (Exception e) {
                size = "unknown";
            }
        }
    }

    private IconFilesTable getFilesTable() {
        return (IconFilesTable) getMultipleFilesTable();
    }

    @Override
    protected Class<IconColumn> getColumnClass() {
        return IconColumn.class;
    }
}

/*
 * Row of DefaultFilesTable that maps the FILE column to the file name inherited from
 * AbstractFileRow, for reading, validating and writing.
 */
package com.install4j.gui.views.multifile;

import com.framework.gui.swing.table.ListValueHolder;
import com.jidesoft.validation.ValidationResult;

public class FileRow extends AbstractFileRow<FileColumn> {

    public FileRow(String file, MultipleFilesTable multipleFilesTable) {
        super(file, multipleFilesTable);
    }

    protected Object getValueAt(FileColumn columnDefinition) {
        switch (columnDefinition) {
            case FILE:
                return getFileName();
            default:
                throw new RuntimeException(columnDefinition.toString());
        }
    }

    /**
     * Only the FILE column is validated, through the blank and duplicate checks of validateFile;
     * any other column passes.
     */
    protected ValidationResult validate(Object oldValue, Object newValue, FileColumn columnDefinition, ListValueHolder listValueHolder) {
        switch (columnDefinition) {
            case FILE:
                return validateFile(oldValue, newValue);
            default:
                return ValidationResult.OK;
        }
    }

    /**
     * Writes go through setFileName, so the stored name is trimmed and the table is notified only
     * on a real change.
     */
    protected void setValueAt(Object s, FileColumn columnDefinition) {
        switch (columnDefinition) {
            case FILE:
                setFileName((String) s);
                return;
            default:
                throw new RuntimeException(columnDefinition.toString());
        }
    }

    protected Class<FileColumn> getColumnClass() {
        return FileColumn.class;
    }
}

/*
 * Table row holding one file name for a MultipleFilesTable, with name validation shared by the
 * subclasses that map columns.
 */
package com.install4j.gui.views.multifile;

import com.framework.gui.swing.table.AbstractRecord;
import com.framework.gui.swing.table.ColumnDefinition;
import com.jidesoft.validation.ValidationResult;

public abstract class AbstractFileRow<T extends Enum<T> & ColumnDefinition> extends AbstractRecord<T> {
    private String fileName;
    private MultipleFilesTable table;

    public AbstractFileRow(String file, MultipleFilesTable table) {
        this.fileName = file;
        this.table = table;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The name is trimmed before comparing, and the table is notified only when the trimmed name
     * differs from the stored one.
     */
    public void setFileName(String fileName) {
        fileName = fileName.trim();
        if (!fileName.equals(this.fileName)) {
            table.notifyChanged();
            this.fileName = fileName;
        }
    }

    protected MultipleFilesTable getMultipleFilesTable() {
        return table;
    }

    /**
     * Blank names are rejected. The duplicate check is skipped when the trimmed name equals the
     * old value, so re-confirming ' a.txt ' over 'a.txt' passes instead of matching its own row.
     */
    protected ValidationResult validateFile(Object oldValue, Object newValue) {
        String fileName = (String) newValue;
        String trimmed = fileName.trim();
        if (trimmed.length() == 0) {
            return new ValidationResult(0, false, 1, "The file name must not be empty.");
        }
        if (!trimmed.equals(oldValue)) {
            if (table.containsFile(trimmed)) {
                return new ValidationResult(0, false, 1, "This file name has already been added.");
            }
        }
        return ValidationResult.OK;
    }
}

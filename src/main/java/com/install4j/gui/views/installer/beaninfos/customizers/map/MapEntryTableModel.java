/*
 * One table row wrapping a single MapEntry. It reads and writes the key and value columns directly
 * on that entry, and tells the table of a change only when the stored text actually differs.
 * validate checks edits to the key column: after trimming, a key must not be blank and must not
 * match another row's key. Its messages use the table's key header, so with "Name" an empty key
 * gives "The name must not be empty.".
 */
package com.install4j.gui.views.installer.beaninfos.customizers.map;

import com.framework.gui.swing.table.ListValueHolder;
import com.framework.gui.swing.table.AbstractRecord;
import com.jidesoft.validation.ValidationResult;

public class MapEntryTableModel extends AbstractRecord<MapEntryColumn> {
    private MapEntry mapEntry;
    private MapEntryTable table;

    public MapEntryTableModel(MapEntry mapEntry, MapEntryTable table) {
        this.mapEntry = mapEntry;
        this.table = table;
    }

    public MapEntry getMapEntry() {
        return mapEntry;
    }

    @Override
    protected Object getValueAt(MapEntryColumn column) {
        switch (column) {
            case KEY:
                return mapEntry.getKey();
            case VALUE:
                return mapEntry.getValue();

        }
        throw new RuntimeException(column.toString());
    }

    @Override
    protected void setValueAt(Object aValue, MapEntryColumn column) {
        switch (column) {
            case KEY: {
                // An unchanged key does not call notifyChanged, so committing the same text leaves
                // the customizer unmodified. The stored key is the raw text, not the trimmed one.
                if (!mapEntry.getKey().equals(aValue)) {
                    mapEntry.setKey((String) aValue);
                    table.notifyChanged();
                }
                break;
            }
            case VALUE: {
                if (!mapEntry.getValue().equals(aValue)) {
                    mapEntry.setValue((String) aValue);
                    table.notifyChanged();
                }
                break;
            }
            default:
                throw new RuntimeException(column.toString());
        }
    }

    @Override
    protected ValidationResult validate(Object oldValue, Object newValue, MapEntryColumn column, ListValueHolder valueHolder) {
        switch (column) {
            case KEY: {
                // Only KEY edits are checked; every value is accepted.
                String stringValue = (String) newValue;
                String trimmed = stringValue.trim();
                if (trimmed.length() == 0) {
                    return new ValidationResult(0, false, 1, "The " + table.getKeyHeader().toLowerCase() + " must not be empty.");
                } else if ((!stringValue.equals(oldValue)) && table.hasKey(trimmed)) {
                    return new ValidationResult(0, false, 1, "This " + table.getKeyHeader().toLowerCase() + " name already exists.");
                }
            }
        }
        return ValidationResult.OK;
    }

    @Override
    protected Class<MapEntryColumn> getColumnClass() {
        return MapEntryColumn.class;
    }
}

/*
 * Table of key and value rows backed by a list of MapEntry objects. setMapEntries keeps the given
 * list and wraps each entry in a MapEntryTableModel row. syncEntries commits any open cell edit
 * and refills that same list from the current rows. Added rows and edits are reported through
 * notifyChanged to the ChangeHandler host, which marks the customizer modified. The column titles
 * come from the headers given to the constructor.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.map;

import com.framework.gui.swing.table.ColumnDefinition;
import com.framework.gui.swing.table.ListValueHolder;
import com.install4j.gui.views.tree.ChangeHandler;

import java.util.ArrayList;
import java.util.List;

public class MapEntryTable extends ListValueHolder<MapEntryTableModel> {
    private ChangeHandler host;
    private List<MapEntry> entries;
    private String itemName;
    private String itemNamePlural;
    private String keyHeader;
    private String valueHeader;

    public MapEntryTable(ChangeHandler host, String itemName, String itemNamePlural, String keyHeader, String valueHeader) {
        super(null);
        this.host = host;
        this.itemName = itemName;
        this.itemNamePlural = itemNamePlural;
        this.keyHeader = keyHeader;
        this.valueHeader = valueHeader;
        // Called only after the labels and headers are stored, since setting up the table may read
        // them.
        initialize();
    }

    public String getKeyHeader() {
        return keyHeader;
    }

    public String getValueHeader() {
        return valueHeader;
    }

    public void setMapEntries(List<MapEntry> entries) {
        // Keeps the caller's list object; syncEntries later clears and refills it.
        this.entries = entries;

        List<MapEntryTableModel> models = new ArrayList<MapEntryTableModel>();
        for (MapEntry mapEntry : entries)
            models.add(new MapEntryTableModel(mapEntry, this));
        setRows(models);
    }

    public List<MapEntry> getMapEntries() {
        return entries;
    }

    // Commits pending edits and copies the table rows back into the entry list
    public void syncEntries() {
        // Commits the cell being edited first, so its text is already in the row's entry when the
        // rows are copied.
        stopEditing();

        List<MapEntryTableModel> models = getRows();
        entries.clear();
        for (MapEntryTableModel model : models) {
            entries.add(model.getMapEntry());
        }
    }

    @Override
    public ColumnDefinition[] getColumns() {
        return MapEntryColumn.values();
    }

    @Override
    protected String getItemLabel(boolean plural) {
        // For example, with a plural name of "environment variables", that text is used; when the
        // name is null, the superclass label is used instead.
        String s = plural ? itemNamePlural : itemName;
        if (s != null)
            return s;
        return super.getItemLabel(plural);
    }

    @Override
    protected boolean isSortable() {
        // Not sortable, so rows keep their insertion order, which is the order ok writes back into
        // the map.
        return false;
    }

    @Override
    public void notifyChanged() {
        host.handleChange();
    }

    @Override
    protected void addItem() {
        MapEntry mapEntry = new MapEntry();
        MapEntryTableModel model = new MapEntryTableModel(mapEntry, this);
        prepareRow(model);
        // New rows go in at index 0, at the top of the table.
        insertRow(model, 0, true, ListValueHolder.InsertMode.ALL_EMPTY);
        notifyRowAdded(model);
        setRowEditing(false);
        notifyChanged();
    }

    /**
     * Checks every row, including the row being edited, with an exact, case-sensitive match.
     */
    public boolean hasKey(String stringValue) {
        for (MapEntryTableModel model : getRows()) {
            if (model.getMapEntry().getKey().equals(stringValue))
                return true;
        }
        return false;
    }

    @Override
    public String getColumnName(int column) {
        // The column index is taken as an enum ordinal: 0 gives KEY with keyHeader, and 1 gives
        // VALUE with valueHeader.
        MapEntryColumn columnEnum = MapEntryColumn.values()[column];
        switch (columnEnum) {
            case KEY:
                return keyHeader;
            case VALUE:
                return valueHeader;
        }
        return null;
    }
}

/*
 * Customizer panel that edits a Map of strings in a two-column table. createComponents builds the
 * table with the labels and headers supplied by subclasses, and layoutComponents places it with an
 * optional help text under it. setValue copies the map's entries into a new list for the table,
 * and ok writes the table rows back into the same map object. Through ChangeHandler, table edits
 * reach handleChange in the base class and mark the customizer modified.
 */
package com.install4j.gui.views.installer.beaninfos.customizers.map;

import com.ui.swing.components.TextBlock;
import com.install4j.api.beans.Bean;
import com.install4j.gui.views.installer.beaninfos.customizers.PropertyCustomizerPanel;
import com.install4j.gui.views.tree.ChangeHandler;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;

public class MapEditorPanel extends PropertyCustomizerPanel implements ChangeHandler {
    private MapEntryTable table;
    private Map<String, String> entries;

    @Override
    public void setValue(Object value, Bean bean) {
        super.setValue(value, bean);
        // The value must be a non-null Map; its size is read on the next line. The table must
        // already exist, so setParentWindow has to come before setValue.
        setEntries(value);
        List<MapEntry> keyList = new ArrayList<MapEntry>(entries.size());
        for (Map.Entry<String, String> entry : entries.entrySet())
            keyList.add(new MapEntry(entry.getKey(), entry.getValue()));
        // The table holds this new list, so edits do not touch the map until ok is called.
        table.setMapEntries(keyList);
    }

    private void setEntries(Object value) {
        entries = (Map) value;
    }

    @Override
    protected void createComponents() {
        super.createComponents();

        table = new MapEntryTable(this, getItemName(), getItemNamePlural(), getKeyHeader(), getValueHeader());
    }

    /**
     * Null makes MapEntryTable fall back to its superclass item label; the plural getter behaves
     * the same way.
     */
    protected String getItemName() {
        return null;
    }

    protected String getItemNamePlural() {
        return null;
    }

    protected String getKeyHeader() {
        return "key";
    }

    protected String getValueHeader() {
        return "value";
    }

    protected String getHelpText() {
        return null;
    }

    @Override
    protected void layoutComponents() {
        super.layoutComponents();

        setLayout(new BorderLayout());
        add(table, BorderLayout.CENTER);
        String helpText = getHelpText();
        // Without help text, the south area of the panel stays empty.
        if (helpText != null) {
            TextBlock helpLabel = new TextBlock(helpText);
            // Five pixels above and below separate the help text from the table.
            helpLabel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
            add(helpLabel, BorderLayout.SOUTH);
        }
    }

    /**
     * Writes back into the map passed to setValue rather than a new one. Rows are read in table
     * order, so when two rows share a key, the later row's value replaces the earlier one. Always
     * returns true.
     */
    public boolean ok() {
        table.syncEntries();
        entries.clear();
        for (MapEntry entry : table.getMapEntries())
            entries.put(entry.getKey(), entry.getValue());
        return true;
    }
}

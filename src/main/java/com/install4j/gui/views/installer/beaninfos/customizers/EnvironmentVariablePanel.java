/*
 * Configures the shared key and value table editor for environment variables: it supplies item
 * names for table labels, the "Name" and "Value" column headers, and a help line that
 * MapEditorPanel shows below the table.
 */
package com.install4j.gui.views.installer.beaninfos.customizers;

import com.install4j.gui.views.installer.beaninfos.customizers.map.MapEditorPanel;

public class EnvironmentVariablePanel extends MapEditorPanel {

    @Override
    protected String getItemName() {
        // Singular and plural item names go to MapEntryTable, which uses them for its item labels
        // instead of the defaults.
        return "environment variable";
    }

    @Override
    protected String getItemNamePlural() {
        return "environment variables";
    }

    @Override
    protected String getKeyHeader() {
        return "Name";
    }

    @Override
    protected String getValueHeader() {
        return "Value";
    }

    @Override
    protected String getHelpText() {
        return "Reuse previous values or values of other environment variables with the syntax ${VARIABLE}. " +
                "Path separators in variable values will be adjusted at runtime.";
    }
}

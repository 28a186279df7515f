/*
 * Configures the shared key and value table editor for wizard index steps, mapping keys used by
 * later screens to step names, with matching labels, headers and help text.
 */
package com.install4j.gui.views.installer.beaninfos.customizers;

import com.install4j.gui.views.installer.beaninfos.customizers.map.MapEditorPanel;

public class WizardIndexPanel extends MapEditorPanel {
    
    @Override
    protected String getItemName() {
        return "wizard index step";
    }

    @Override
    protected String getItemNamePlural() {
        return "wizard index steps";
    }

    @Override
    protected String getKeyHeader() {
        // Returned as the key column title, and also lowercased into the table's validation
        // messages.
        return "Key";
    }

    @Override
    protected String getValueHeader() {
        return "Step Name";
    }

    @Override
    protected String getHelpText() {
        return "Use the keys in subsequent screens to activate the corresponding steps in the wizard index.";
    }
}

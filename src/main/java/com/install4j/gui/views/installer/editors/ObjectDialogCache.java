/*
 * Wires LinesPropertyDialog into DialogComboBoxCellEditor: it supplies one static cache shared by
 * every instance and builds each dialog from the beans tab.
 */
package com.install4j.gui.views.installer.editors;

import com.install4j.gui.views.installer.help.BeanConfigPanel;

import java.util.WeakHashMap;

public class ObjectDialogCache extends DialogComboBoxCellEditor<LinesPropertyDialog> {

    /**
     * WeakHashMap holds its BeanConfigPanel keys weakly, so a cached dialog can be dropped once
     * its panel is no longer referenced elsewhere.
     */
    private static WeakHashMap<BeanConfigPanel, LinesPropertyDialog> dialogCache = new WeakHashMap<BeanConfigPanel, LinesPropertyDialog>();

    public ObjectDialogCache(BeanConfigPanel config) {
        super(config, true);
    }

    @Override
    protected WeakHashMap<BeanConfigPanel, LinesPropertyDialog> getDialogCache() {
        return dialogCache;
    }

    @Override
    protected LinesPropertyDialog createDialog() {
        return LinesPropertyDialog.create(getBeansTab());
    }
}

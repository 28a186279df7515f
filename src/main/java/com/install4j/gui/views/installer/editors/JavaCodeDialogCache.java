/*
 * Gives the cell editor one static weak cache keyed by panel, so each BeanConfigPanel reuses one
 * tabbed dialog, and the entry goes away once that panel is no longer strongly reachable.
 */
package com.install4j.gui.views.installer.editors;

import com.install4j.gui.views.installer.help.BeanConfigPanel;

import java.util.WeakHashMap;

public class JavaCodeDialogCache extends DialogComboBoxCellEditor<TabbedTextPropertyDialog> {
    private static WeakHashMap<BeanConfigPanel, TabbedTextPropertyDialog> DIALOG_CACHE = new WeakHashMap<>();

    public JavaCodeDialogCache(BeanConfigPanel owner) {
        super(owner, false);
    }

    @Override
    protected WeakHashMap<BeanConfigPanel, TabbedTextPropertyDialog> getDialogCache() {
        return DIALOG_CACHE;
    }

    @Override
    protected TabbedTextPropertyDialog createDialog() {
        // Builds a new tabbed dialog from the current beans tab when the cache has none.
        return TabbedTextPropertyDialog.createTabbed(getBeansTab());
    }
}

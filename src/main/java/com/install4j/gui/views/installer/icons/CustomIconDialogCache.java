/*
 * Wires CustomIconDialog into DialogComboBoxCellEditor. It is built from a ScreensAndActionsStep
 * and passes false as the second superclass argument, where the files and lines caches pass true.
 * It shares one static cache across every instance.
 */
package com.install4j.gui.views.installer.icons;

import com.install4j.gui.views.installer.applications.ScreensAndActionsStep;
import com.install4j.gui.views.installer.editors.DialogComboBoxCellEditor;
import com.install4j.gui.views.installer.help.BeanConfigPanel;

import java.util.WeakHashMap;

public class CustomIconDialogCache extends DialogComboBoxCellEditor<CustomIconDialog> {

    /**
     * Keys are held weakly, so a dialog cached for a panel can be released once that panel is
     * unreferenced.
     */
    private static WeakHashMap<BeanConfigPanel, CustomIconDialog> dialogCache = new WeakHashMap<BeanConfigPanel, CustomIconDialog>();

    public CustomIconDialogCache(ScreensAndActionsStep config) {
        super(config, false);
    }

    @Override
    protected CustomIconDialog createDialog() {
        // Assumes the beans tab is a ScreensAndActionsStep; anything else throws ClassCastException
        // here.
        return CustomIconDialog.create((ScreensAndActionsStep) getBeansTab());
    }

    @Override
    protected WeakHashMap<BeanConfigPanel, CustomIconDialog> getDialogCache() {
        return dialogCache;
    }
}

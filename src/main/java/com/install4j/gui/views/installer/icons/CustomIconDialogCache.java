package com.install4j.gui.views.installer.icons;

import com.install4j.gui.views.WizardStepPanel;
import com.install4j.gui.views.installer.editors.DialogComboBoxCellEditor;
import com.install4j.gui.views.installer.help.BeanConfigPanel;

import java.util.WeakHashMap;

public class CustomIconDialogCache extends DialogComboBoxCellEditor<CustomIconDialog> {

    /**
     * A separate static map from the other caches, so these dialogs are kept per BeanConfigPanel
     * on their own; weak keys drop entries once the panel is no longer referenced.
     */
    private static WeakHashMap<BeanConfigPanel, CustomIconDialog> dialogCache = new WeakHashMap<BeanConfigPanel, CustomIconDialog>();

    public CustomIconDialogCache(WizardStepPanel config) {
        super(config, false);
    }

    @Override
    protected CustomIconDialog createDialog() {
        // Assumes the beans tab is a WizardStepPanel; anything else throws ClassCastException
        // here.
        return CustomIconDialog.create((WizardStepPanel) getBeansTab());
    }

    @Override
    protected WeakHashMap<BeanConfigPanel, CustomIconDialog> getDialogCache() {
        return dialogCache;
    }
}

/*
 * Single-line dialog cell editor backed by a TextPropertyDialog, created through
 * TextPropertyDialog.create and cached once per BeanConfigPanel.
 */
package com.install4j.gui.views.installer.editors;

import com.install4j.gui.views.installer.help.BeanConfigPanel;

import java.util.WeakHashMap;

public class FileDialogCellEditorAlt extends DialogComboBoxCellEditor<TextPropertyDialog>{

    /**
     * Separate from the other editors' caches, so these dialogs are never shared with them.
     */
    private static WeakHashMap<BeanConfigPanel, TextPropertyDialog> dialogCache = new WeakHashMap<BeanConfigPanel, TextPropertyDialog>();

    public FileDialogCellEditorAlt(BeanConfigPanel beansTab) {
        super(beansTab, false);
    }

    @Override
    protected TextPropertyDialog createDialog() {
        return TextPropertyDialog.create(getBeansTab());
    }

    @Override
    protected WeakHashMap<BeanConfigPanel, TextPropertyDialog> getDialogCache() {
        return dialogCache;
    }
}

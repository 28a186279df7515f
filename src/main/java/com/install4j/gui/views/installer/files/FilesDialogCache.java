/*
 * Wires FilesDialog into DialogComboBoxCellEditor: it supplies one static cache shared by every
 * instance and creates each dialog through FilesDialog.create with the beans tab.
 */
package com.install4j.gui.views.installer.files;

import com.install4j.gui.views.installer.editors.DialogComboBoxCellEditor;
import com.install4j.gui.views.installer.help.BeanConfigPanel;

import java.util.WeakHashMap;

public class FilesDialogCache extends DialogComboBoxCellEditor<FilesDialog> {

    /**
     * Keys are held weakly, so a dialog cached for a panel can be released once that panel is
     * unreferenced.
     */
    private static WeakHashMap<BeanConfigPanel, FilesDialog> dialogCache = new WeakHashMap<BeanConfigPanel, FilesDialog>();

    public FilesDialogCache(BeanConfigPanel config) {
        super(config, true);
    }

    @Override
    protected WeakHashMap<BeanConfigPanel, FilesDialog> getDialogCache() {
        return dialogCache;
    }

    @Override
    protected FilesDialog createDialog() {
        return FilesDialog.create(getBeansTab());
    }
}

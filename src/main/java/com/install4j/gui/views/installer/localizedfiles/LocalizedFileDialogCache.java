/*
 * Supplies localized file dialogs to a combo-box style cell editor and keeps one dialog per bean
 * panel for each file content type. Panels therefore reuse a dialog whose editors match the
 * property's content type.
 */
package com.install4j.gui.views.installer.localizedfiles;

import com.install4j.api.beaninfo.FileContentType;
import com.install4j.gui.views.installer.editors.DialogComboBoxCellEditor;
import com.install4j.gui.views.installer.editors.FileEditorContext;
import com.install4j.gui.views.installer.help.BeanConfigPanel;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class LocalizedFileDialogCache extends DialogComboBoxCellEditor<LocalizedFileDialog> {

    /**
     * Static and shared by all instances: an outer map keyed by content type holds weak maps, so
     * an entry can be dropped once its BeanConfigPanel key is no longer strongly reachable.
     */
    private static Map<FileContentType, WeakHashMap<BeanConfigPanel, LocalizedFileDialog>> cachesByContentType = new HashMap<FileContentType, WeakHashMap<BeanConfigPanel, LocalizedFileDialog>>();

    public LocalizedFileDialogCache(BeanConfigPanel beansTab) {
        super(beansTab, false);
    }

    @Override
    protected WeakHashMap<BeanConfigPanel, LocalizedFileDialog> getDialogCache() {
        // The content type comes from the current property's FileEditorContext. The inner map for
        // a content type is created on first use.
        FileContentType fileContentType = getFileContentType2();
        WeakHashMap<BeanConfigPanel, LocalizedFileDialog> result = cachesByContentType.get(fileContentType);
        if (result == null) {
            result = new WeakHashMap<BeanConfigPanel, LocalizedFileDialog>();
            cachesByContentType.put(fileContentType, result);
        }
        return result;
    }

    @Override
    protected LocalizedFileDialog createDialog() {
        BeanConfigPanel beansTab = getBeansTab();
        // The bean panel serves as owner, bean context and change handler. The null handler makes
        // the dialog create its own FileChooserActions.
        return LocalizedFileDialog.create(beansTab, beansTab, beansTab, getFileContentType2(), null);
    }

    private FileContentType getFileContentType2() {
        return ((FileEditorContext) getProperty().getEditorContext()).getFileContentType();
    }
}

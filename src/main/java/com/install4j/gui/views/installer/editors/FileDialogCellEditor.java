/*
 * Single-line dialog cell editor whose dialog is a JavaCodeEditor, kept one per BeanConfigPanel in
 * a static cache shared by every instance.
 */
package com.install4j.gui.views.installer.editors;

import com.install4j.gui.views.installer.help.BeanConfigPanel;

import java.util.WeakHashMap;

public class FileDialogCellEditor extends DialogComboBoxCellEditor<JavaCodeEditor> {

    private static WeakHashMap<BeanConfigPanel, JavaCodeEditor> dialogCache = new WeakHashMap<BeanConfigPanel, JavaCodeEditor>();

    public static void clearDialogs() {

        // Resets every cached editor; entries whose value is null are skipped.
        for (JavaCodeEditor javaCodeEditor : dialogCache.values()) {
            if (javaCodeEditor != null) {
                javaCodeEditor.clearEditor();
            }
        }
    }

    public FileDialogCellEditor(BeanConfigPanel beansTab) {
        super(beansTab, false);
    }

    @Override
    protected JavaCodeEditor getOrCreateDialog() {
        JavaCodeEditor editor = super.getOrCreateDialog();
        // accept runs on every fetch, for a cached editor and for a newly created one alike,
        // before the dialog is configured and shown.
        editor.accept();
        return editor;
    }

    @Override
    protected JavaCodeEditor createDialog() {
        return JavaCodeEditor.open(getBeansTab());
    }

    @Override
    protected WeakHashMap<BeanConfigPanel, JavaCodeEditor> getDialogCache() {
        return dialogCache;
    }
}

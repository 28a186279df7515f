/*
 * A combo-box cell editor that edits values in a PropertyEditorDialog driven by a
 * PropertyConverter. The converter's fromString support is passed to the base editor. Dialogs are
 * cached per BeanConfigPanel in one static weak map shared by all instances. An entry can
 * therefore drop out once its panel is no longer strongly referenced.
 */
package com.install4j.gui.views.installer.editors;

import com.install4j.api.beaninfo.PropertyConverter;
import com.install4j.gui.views.installer.help.BeanConfigPanel;

import java.util.WeakHashMap;

public class ConverterDialogHolder extends DialogComboBoxCellEditor<PropertyEditorDialog> {

    private static WeakHashMap<BeanConfigPanel, PropertyEditorDialog> dialogCache = new WeakHashMap<BeanConfigPanel, PropertyEditorDialog>();

    private PropertyConverter converter;

    public ConverterDialogHolder(BeanConfigPanel panel, PropertyConverter converter) {
        super(panel, converter.supportsFromString());
        this.converter = converter;
    }

    @Override
    protected PropertyEditorDialog createDialog() {
        return PropertyEditorDialog.create(getBeansTab());
    }

    @Override
    protected WeakHashMap<BeanConfigPanel, PropertyEditorDialog> getDialogCache() {
        return dialogCache;
    }

    @Override
    protected PropertyEditorDialog getOrCreateDialog() {
        // A cached dialog may last have served another converter, so this holder's converter is
        // set again on every fetch.
        final PropertyEditorDialog dialog = super.getOrCreateDialog();
        dialog.setPropertyConverter(converter);
        return dialog;
    }
}

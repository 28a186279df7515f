/*
 * Stand-in for JIDE's com.jidesoft.grid.EnumCellEditor (not in jide-oss): chooses one of the
 * values of an EnumConverter from a ListComboBox that shows them by their names.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.ListComboBox;
import com.jidesoft.converter.EnumConverter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class EnumCellEditor extends AbstractComboBoxCellEditor {

    public EnumCellEditor(EnumConverter converter) {
        setConverter(converter);
        setConverterContext(converter.getContext());
        setType(converter.getType());
        _comboBox = createAbstractComboBox();
        customizeAbstractComboBox();
    }

    public AbstractComboBox createAbstractComboBox() {
        EnumConverter converter = (EnumConverter) getConverter();
        return createListComboBox(new DefaultComboBoxModel(converter.getObjects()), converter.getType());
    }

    protected ListComboBox createListComboBox(ComboBoxModel model, Class type) {
        ListComboBox comboBox = new ListComboBox(model, type);
        comboBox.setEditable(false);
        return comboBox;
    }
}

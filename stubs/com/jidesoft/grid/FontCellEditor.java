/*
 * Stand-in for JIDE's com.jidesoft.grid.FontCellEditor (not in jide-oss): edits a Font with a
 * FontComboBox.
 */
package com.jidesoft.grid;

import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.combobox.FontComboBox;

import java.awt.Font;

public class FontCellEditor extends AbstractComboBoxCellEditor {

    public FontCellEditor() {
        setType(Font.class);
        _comboBox = createAbstractComboBox();
        customizeAbstractComboBox();
    }

    public AbstractComboBox createAbstractComboBox() {
        return createFontComboBox();
    }

    protected FontComboBox createFontComboBox() {
        return new FontComboBox();
    }
}

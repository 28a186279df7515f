/*
 * Font cell editor that returns null when the combo box's typed text is blank or whitespace-only,
 * and otherwise the font the superclass resolves.
 */
package com.install4j.gui.views.installer.editors;

import com.jidesoft.combobox.FontComboBox;
import com.jidesoft.grid.FontCellEditor;

import javax.swing.JTextField;

public class FontNameCellEditor extends FontCellEditor {

    private FontComboBox fontComboBox;

    @Override
    protected FontComboBox createFontComboBox() {
        // The created combo box is kept so getCellEditorValue can read its editor text, which
        // relies on this having run and on the editor component being a JTextField.
        return fontComboBox = super.createFontComboBox();
    }

    @Override
    public Object getCellEditorValue() {        
        if (((JTextField) fontComboBox.getEditor().getEditorComponent()).getText().trim().length() == 0) {
            return null;
        } else {
            return super.getCellEditorValue();
        }        
    }  
}

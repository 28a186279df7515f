/*
 * Variable text field editor that, on top of the base flags, marks the field with the
 * hideSystemVariables, replaceAll and insertPlainName client properties.
 */
package com.install4j.gui.views.installer.editors;

import com.shared.gui.variables.TableModelContext;
import javax.swing.JTextField;

public class PlainVariableCellEditor extends VariableTextFieldCellEditor {
    public PlainVariableCellEditor(TableModelContext beansTab) {
        super(beansTab);
    }

    protected void applyTextFieldProperties(JTextField textField) {
        // The base flags are set first; these three are only added, never cleared.
        super.applyTextFieldProperties(textField);
        textField.putClientProperty("hideSystemVariables", Boolean.TRUE);
        textField.putClientProperty("replaceAll", Boolean.TRUE);
        textField.putClientProperty("insertPlainName", Boolean.TRUE);
    }
}

package com.install4j.runtime.beans.formcomponents;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * A single-line text field. The entered text is saved to the bound variable.
 */
public class TextfieldComponent extends AbstractTextComponent {

    protected JTextComponent createTextComponent() {
        return new JTextField();
    }

    protected void displayValue(Object value) {
        getTextComponent().setText(value.toString());
    }

    protected Object parseValue() {
        return getTextComponent().getText();
    }
}

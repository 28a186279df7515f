/*
 * A text field whose constructors all pass to the (text, columns) constructor, with empty text and
 * zero columns as the defaults.
 */
package com.ui.swing.components.text;

import javax.swing.JTextField;

/**
 * Text field for configuration values.
 */
public class ConfigTextField extends JTextField {

    public ConfigTextField() {
        this("", 0);
    }

    public ConfigTextField(String text) {
        this(text, 0);
    }

    public ConfigTextField(int columns) {
        this("", columns);
    }

    public ConfigTextField(String text, int columns) {
        super(text, columns);
    }
}

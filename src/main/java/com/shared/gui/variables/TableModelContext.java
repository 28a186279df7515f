package com.shared.gui.variables;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Builds the components in which text fields are shown together with a button to insert
 * variables.
 */
public interface TableModelContext {

    /**
     * Returns a component with the text field and a variable selector button.
     */
    JComponent buildTextField(JTextField textField);

    /**
     * Like buildTextField; if fileChooser is true, the component also offers a file chooser.
     */
    JComponent buildTextFieldOption(JTextField textField, boolean fileChooser);
}

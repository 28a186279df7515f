/*
 * Variable value editor backed by one text field that stretches to the available width. Subclasses
 * narrow what counts as valid by overriding isValidText, which both the focus verifier and
 * getValue consult. Invalid text makes getValue return null instead of the text. The verifier
 * shows an error and keeps focus in the field until the text passes.
 */
package com.install4j.gui.views.variableeditor;

import com.ui.swing.components.text.ConfigTextField;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.KeyTextListener;
import com.install4j.gui.views.tree.ChangeHandler;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Editor that displays the value of a string variable.
 */
public class StringEditor extends VariableEditor {

    private JTextField textField;

    public StringEditor(ProjectFrame context, ChangeHandler parent) {
        super(context, parent);
    }

    @Override
    protected void setValue(String value) {
        textField.setText(value);
    }

    @Override
    public String getValue() {
        String text = textField.getText();
        // Returns null instead of the text when the check fails, so callers must handle a null
        // value.
        if (isValidText(text))
            return text;
        else
            return null;
    }

    @Override
    protected JComponent getEditorComponent() {
        return textField;
    }

    @Override
    protected boolean isExpanding() {
        return true;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        textField = new ConfigTextField();
        textField.addKeyListener(new KeyTextListener(getContext(), this) {
            @Override
            public String getValue() {
                return getStoredValue();
            }
        });
        // Shows the error and keeps focus in the field while the text fails isValidText.
        textField.setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent jComponent) {
                if (!isValidText(textField.getText())) {
                    showInvalidMessage();
                    return false;
                } else
                    return true;
            }
        });
    }

    /**
     * The base rule accepts any text, including empty text; the array editors override it.
     */
    protected boolean isValidText(String input) {
        return true;
    }
}

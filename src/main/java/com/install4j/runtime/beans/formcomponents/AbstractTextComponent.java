/*
 * Base for text-entry form components bound to an installer variable. createCenterComponent builds
 * the subclass's text component and attaches a per-key validator script and a focus input-verifier
 * script to it. initialize shows the variable's value or a default, and checkCompleted validates
 * the input and writes the parsed value back. Subclasses choose the widget and decide how a value
 * is displayed and how text is parsed. createCenterComponent must run before checkCompleted, which
 * reads the text component it stores.
 */
package com.install4j.runtime.beans.formcomponents;

import com.install4j.api.beans.ScriptProperty;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

/**
 * Base class of the text field form components. The entered value is saved to the bound variable.
 */
public abstract class AbstractTextComponent extends AbstractLeadingLabelComponent {

    private String variableName = "";
    private ScriptProperty keyValidator;
    private ScriptProperty inputVerifier;
    private String initialText = "";
    private boolean checkIfEmpty = false;
    private Font textFont;

    /**
     * Transient, so it is not serialized with the bean's settings; it is null until
     * createCenterComponent runs.
     */
    private transient JTextComponent textComponent;

    public JComponent createCenterComponent() {
        textComponent = createTextComponent();
        if (textFont != null) {
            // A configured font is passed through ComponentUtil.resolveFont together with the
            // widget's current font; without one, the widget keeps its default font.
            textComponent.setFont(ComponentUtil.resolveFont(textFont, textComponent.getFont()));
        }
        textComponent.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                // Runs the key validator with the form environment, the typed character, the key
                // code, the current text and the caret position. Because keyTyped fires before the
                // character is inserted, the text and caret are those from before this key.
                Object valid = ComponentUtil.runScript(AbstractTextComponent.this, keyValidator, new Object[] {getFormEnvironment(), Character.valueOf(e.getKeyChar()),
                        Integer.valueOf(e.getKeyCode()), textComponent.getText(), Integer.valueOf(textComponent.getCaretPosition())});
                // Only an explicit Boolean.FALSE blocks the key, by consuming the event; any other
                // result, including null, lets the key through.
                if (Boolean.FALSE.equals(valid)) {
                    e.consume();
                }
            }
        });
        textComponent.setInputVerifier(new InputVerifier() {
            public boolean verify(JComponent input) {
                // Focus can leave the field unless the verifier script returns exactly
                // Boolean.FALSE; a null or any other result counts as valid.
                return !Boolean.FALSE.equals(ComponentUtil.runScript(AbstractTextComponent.this, inputVerifier, new Object[] {getFormEnvironment(), textComponent.getText()}));
            }
        });
        return textComponent;
    }

    public void initialize() {
        Object value = ComponentUtil.getVariable(this, variableName);
        // A null variable value falls back to getDefaultValue; any non-null value, even an empty
        // string, is shown as it is.
        displayValue(value != null ? value : getDefaultValue());
    }

    /**
     * Rejects empty input if that is configured, otherwise saves the value to the variable.
     */
    public boolean checkCompleted() {
        // The emptiness test trims first, so text made only of spaces counts as empty; this check
        // runs only when checkIfEmpty is set.
        if (checkIfEmpty && textComponent.getText().trim().length() == 0) {
            JOptionPane.showMessageDialog(textComponent, "Please enter a value.", null, JOptionPane.ERROR_MESSAGE);
            textComponent.requestFocus();
            return false;
        }
        Object value = parseValue();
        // A null from parseValue means the input is invalid, so focus returns to the field and the
        // variable is left unchanged.
        if (value == null) {
            textComponent.requestFocus();
            return false;
        }
        // The variable is written only after both checks pass, so a rejected form keeps the old
        // value.
        ComponentUtil.setVariable(this, variableName, value);
        return true;
    }

    protected abstract JTextComponent createTextComponent();

    /**
     * The value shown if the variable has no value.
     */
    protected Object getDefaultValue() {
        // Variables in the initial text are replaced on each call, so the default reflects the
        // values current when initialize runs.
        return ComponentUtil.replaceVariables(initialText);
    }

    /**
     * Shows a variable value in the text component.
     */
    protected abstract void displayValue(Object value);

    /**
     * The value for the variable, or null if the entered text is not valid.
     */
    protected abstract Object parseValue();

    protected JTextComponent getTextComponent() {
        return textComponent;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public ScriptProperty getKeyValidator() {
        return keyValidator;
    }

    public void setKeyValidator(ScriptProperty keyValidator) {
        this.keyValidator = keyValidator;
    }

    public ScriptProperty getInputVerifier() {
        return inputVerifier;
    }

    public void setInputVerifier(ScriptProperty inputVerifier) {
        this.inputVerifier = inputVerifier;
    }

    public String getInitialText() {
        return initialText;
    }

    public void setInitialText(String initialText) {
        this.initialText = initialText;
    }

    public boolean isCheckIfEmpty() {
        return checkIfEmpty;
    }

    public void setCheckIfEmpty(boolean checkIfEmpty) {
        this.checkIfEmpty = checkIfEmpty;
    }

    public Font getTextFont() {
        return textFont;
    }

    public void setTextFont(Font textFont) {
        this.textFont = textFont;
    }
}

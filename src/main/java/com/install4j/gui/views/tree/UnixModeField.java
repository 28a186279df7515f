/*
 * Three-character field for a Unix permission mode whose characters are limited to 0 to 7, with a
 * button that restores the default value. Validation requires exactly three characters after
 * trimming; validateInput also shows a warning and returns focus to the field. Enabling or
 * disabling the panel applies to both children.
 */
package com.install4j.gui.views.tree;

import com.common.swing.component.VersionTextField;
import com.install4j.Install4JUiSetup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class UnixModeField extends JPanel {
    private VersionTextField textField;
    private JButton resetButton;
    private String defaultValue;
    private ChangeHandler changeListener;

    public UnixModeField(String defaultValue) {
        this(defaultValue, null);
    }

    public UnixModeField(String defaultValue, ChangeHandler changeListener) {
        this.defaultValue = defaultValue;
        this.changeListener = changeListener;
        createTextField();
        layoutComponents();
        addResetListener();
    }

    public VersionTextField getTextField() {
        return textField;
    }

    /**
     * Trimmed, as the length check in getValidationError is.
     */
    public String getValue() {
        return textField.getText().trim();
    }

    public void setValue(String value) {
        textField.setText(value);
    }

    private void createTextField() {
        textField = new VersionTextField(3);
        // only the digits 0 to 7 are valid
        textField.setMinimumChar('0');
        textField.setMaximumChar('7');
        resetButton = new JButton("Reset To Default");
    }

    private void layoutComponents() {
        setLayout(new MigLayout("insets 0", "[][]", "[]"));
        add(textField);
        add(resetButton);
    }

    private void addResetListener() {
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Nothing happens when the text already equals the default. Otherwise the
                // listener, if any, is told first and the default is then set.
                if (!textField.getText().equals(defaultValue)) {
                    if (changeListener != null) {
                        changeListener.handleChange();
                    }
                    textField.setText(defaultValue);
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        resetButton.setEnabled(enabled);
    }

    @Override
    public void requestFocus() {
        textField.requestFocus();
    }

    public boolean validateInput() {
        String error = getValidationError();
        if (error != null) {
            Install4JUiSetup.showMessage(this, error, JOptionPane.WARNING_MESSAGE);
            textField.requestFocus();
            return false;
        }
        return true;
    }

    public String getValidationError() {
        // Only the length is checked here, since the field itself limits characters to 0 to 7. For
        // example, "755" passes and "75" fails.
        if (textField.getText().trim().length() != 3) {
            return "The unix mode must consist of 3 octal digits.";
        }
        return null;
    }

    public boolean isInputValid() {
        return getValidationError() == null;
    }
}

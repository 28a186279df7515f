/*
 * Text field for version numbers that checks edits in two ways. A DocumentFilter runs each
 * insertion or replacement through isAccepted on the text that would result and beeps instead of
 * applying a rejected edit. A DocumentListener recolours the text after each accepted edit through
 * updateValidState, which uses isValidText. The flags are plain fields read on every check, so
 * changing them affects the next edit or recolouring.
 */
package com.common.swing.component;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Text field for version numbers and other numeric codes. Unless the text is validated while it is
 * edited, only characters between the minimum and the maximum character can be typed, and the
 * separators '.' and '_' if they are allowed. If the text is validated while it is edited, any
 * text can be typed, and text that is not a version number is shown in red.
 */
public class VersionTextField extends JTextField {

    private static final Color INVALID_COLOR = Color.RED;

    private char minimumChar = '0';
    private char maximumChar = '9';
    private boolean allowSeparators;
    private boolean supportsVariables;
    private boolean validateOnEdit;
    private boolean allowEmpty;
    private boolean selectAllOnFocus;

    public VersionTextField(int columns) {
        super(columns);
        ((AbstractDocument)getDocument()).setDocumentFilter(new VersionFilter());
        // Listens after the filter has let an edit through, so the colour always reflects the text
        // actually in the document.
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateValidState();
            }

            public void removeUpdate(DocumentEvent e) {
                updateValidState();
            }

            // Attribute changes leave the text unchanged, so there is nothing to recheck.
            public void changedUpdate(DocumentEvent e) {
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                if (selectAllOnFocus) {
                    // Deferred so it runs after the events already queued, such as the mouse press
                    // that gave focus and would otherwise place the caret and drop the selection.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            selectAll();
                        }
                    });
                }
            }
        });
    }

    /**
     * Neither range setter rechecks the current text or its colour; the new range applies from the
     * next edit.
     */
    public void setMinimumChar(char minimumChar) {
        this.minimumChar = minimumChar;
    }

    public void setMaximumChar(char maximumChar) {
        this.maximumChar = maximumChar;
    }

    public void setAllowSeparators(boolean allowSeparators) {
        this.allowSeparators = allowSeparators;
    }

    /**
     * Variables of the form ${name} can then be entered instead of a version.
     */
    public void setSupportsVariables(boolean supportsVariables) {
        this.supportsVariables = supportsVariables;
        // Validity depends on this flag, so the colour is recomputed at once rather than at the
        // next edit.
        updateValidState();
    }

    public void setValidateOnEdit(boolean validateOnEdit) {
        this.validateOnEdit = validateOnEdit;
        updateValidState();
    }

    public void setAllowEmpty(boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
        updateValidState();
    }

    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        this.selectAllOnFocus = selectAllOnFocus;
    }

    private void updateValidState() {
        // Read from the look and feel each time, so text turns back from red to the normal colour
        // once it becomes valid.
        Color foreground = UIManager.getColor("TextField.foreground");
        if (validateOnEdit && !isValidText(getText().trim())) {
            foreground = INVALID_COLOR;
        }
        setForeground(foreground);
    }

    /**
     * Accepts digit groups joined by single separators. With the default range, "1.2_3" is valid,
     * while "1..2", ".1" and "1." fail because a separator must follow a started group and the
     * text must end inside one. Separators count here whether or not allowSeparators is set.
     */
    private boolean isValidText(String text) {
        if (text.length() == 0) {
            return allowEmpty;
        }
        // A name inside ${...} is not checked, so "${}" passes.
        if (supportsVariables && text.startsWith("${") && text.endsWith("}")) {
            return true;
        }
        boolean partStarted = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isSeparator(c)) {
                if (!partStarted) {
                    return false;
                }
                partStarted = false;
            } else if (isInRange(c)) {
                partStarted = true;
            } else {
                return false;
            }
        }
        return partStarted;
    }

    private boolean isSeparator(char c) {
        return c == '.' || c == '_';
    }

    private boolean isInRange(char c) {
        return c >= minimumChar && c <= maximumChar;
    }

    /**
     * Empty text passes the loop, so deleting everything is always allowed. With variables
     * enabled, any text starting with '$' is accepted in full.
     */
    private boolean isAccepted(String text) {
        if (validateOnEdit || (supportsVariables && text.startsWith("$"))) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!isInRange(c) && !(allowSeparators && isSeparator(c))) {
                return false;
            }
        }
        return true;
    }

    private class VersionFilter extends DocumentFilter {
        @Override
        public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr) throws BadLocationException {
            // Treated as a replacement of zero characters, so both paths share a single check.
            replace(fb, offset, 0, string, attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs) throws BadLocationException {
            String oldText = fb.getDocument().getText(0, fb.getDocument().getLength());
            // Builds the would-be text: with "1.2", offset 2, length 1 and "x", the result is
            // "1.x". A null text means a pure removal.
            String newText = oldText.substring(0, offset) + (text == null ? "" : text) + oldText.substring(offset + length);
            if (isAccepted(newText)) {
                fb.replace(offset, length, text, attrs);
            } else {
                getToolkit().beep();
            }
        }
    }
}

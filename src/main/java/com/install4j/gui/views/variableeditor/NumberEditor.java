/*
 * Shared base for whole-number variable editors. A fixed-width formatted text field shows whole
 * numbers without grouping separators, while subclasses supply the digit limit and a range check.
 * The field's input verifier keeps focus in the field while the text fails to parse or fails the
 * range check, showing an error each time. setValue takes the stored string as a long, and
 * getValue commits the typed text and returns the committed number as a string.
 */
package com.install4j.gui.views.variableeditor;

import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.KeyTextListener;
import com.install4j.gui.views.tree.ChangeHandler;

import java.awt.Dimension;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Abstract superclass for integer and long number editors.
 */
public abstract class NumberEditor extends VariableEditor {
    private JFormattedTextField textField;

    protected NumberEditor(ProjectFrame context, ChangeHandler parent) {
        super(context, parent);
    }

    protected abstract int getMaxDigits();

    protected abstract boolean isValidValue(long value);

    protected DefaultFormatter createFormatter() {
        // getIntegerInstance follows the default locale. Grouping is turned off so a value such as
        // 1234567 is shown without separators like 1,234,567.
        final NumberFormat format = NumberFormat.getIntegerInstance();
        format.setMaximumIntegerDigits(getMaxDigits());
        format.setGroupingUsed(false);
        return new NumberFormatter(format);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        textField = new JFormattedTextField();
        final DefaultFormatter formatter = createFormatter();
        textField.setFormatterFactory(new DefaultFormatterFactory(formatter));
        // The column count equals the digit limit. Fixing the minimum and maximum to the preferred
        // size stops the field from growing in the layout.
        textField.setColumns(getMaxDigits());
        final Dimension pref = textField.getPreferredSize();
        textField.setMinimumSize(pref);
        textField.setMaximumSize(pref);
        // The listener is given the last value stored through setStoredValue.
        textField.addKeyListener(new KeyTextListener(getContext(), this) {
            @Override
            public String getValue() {
                return getStoredValue();
            }
        });
        // Returning false keeps focus in the field until the text passes.
        textField.setInputVerifier(new InputVerifier() {
            @Override
            public boolean verify(JComponent jComponent) {
                if (!isInputValid()) {
                    showInvalidMessage();
                    return false;
                } else {
                    return true;
                }
            }
        });
    }

    @Override
    protected void setValue(String value) {
        try {
            // A stored value that is null or not a whole number leaves the field's previous
            // content unchanged.
            textField.setValue(Long.parseLong(value));
        } catch (NumberFormatException e) {
            // ignore
        }
    }

    @Override
    public String getValue() {
        try {
            // Commits the typed text so it counts. If parsing fails, the error is shown and the
            // last committed value is returned instead.
            textField.commitEdit();
        } catch (ParseException e) {
            showInvalidMessage();
        }
        Object o = textField.getValue();
        // A field that was never given a value yields "0".
        return o == null ? "0" : o.toString();
    }

    @Override
    protected boolean isExpanding() {
        return false;
    }

    @Override
    protected JComponent getEditorComponent() {
        return textField;
    }

    /**
     * Parses the current text with the field's own formatter and passes the result to the subclass
     * range check. Unparseable text is invalid, and without a formatter every text passes.
     */
    private boolean isInputValid() {
        JFormattedTextField.AbstractFormatter textFormatter = textField.getFormatter();
        if (textFormatter != null) {
            try {
                return isValidValue((Long)textFormatter.stringToValue(textField.getText()));
            } catch (ParseException e) {
                return false;
            }
        } else {
            return true;
        }
    }
}

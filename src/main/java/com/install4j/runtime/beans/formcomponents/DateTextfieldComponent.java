/*
 * Builds a Swing formatted text field whose DateFormat is chosen from the date type and the two
 * style fields, shows a Date in it, and reads the typed text back by committing the edit. The
 * format is made once, in createTextComponent. Type or style changes made after that do not reach
 * a field that already exists.
 */
package com.install4j.runtime.beans.formcomponents;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.text.JTextComponent;

/**
 * A text field for a date, a time or both. The entered java.util.Date is saved to the bound variable.
 */
public class DateTextfieldComponent extends AbstractTextComponent {

    private DateType dateType = DateType.DATE;
    /**
     * The style fields hold DateFormat style constants such as SHORT, MEDIUM, LONG or FULL. The
     * date style is not used for TIME, and the time style is not used for DATE.
     */
    private int dateStyle = DateFormat.MEDIUM;
    private int timeStyle = DateFormat.MEDIUM;
    private Date initialValue;

    protected JTextComponent createTextComponent() {
        return new JFormattedTextField(createDateFormat());
    }

    /**
     * The initial value, or the current date if there is none.
     */
    protected Object getDefaultValue() {
        return initialValue != null ? initialValue : new Date();
    }

    protected void displayValue(Object value) {
        // A value that is not a Date, such as null, leaves the text of the field unchanged.
        if (value instanceof Date) {
            ((JFormattedTextField)getTextComponent()).setValue(value);
        }
    }

    protected Object parseValue() {
        JFormattedTextField textField = (JFormattedTextField)getTextComponent();
        try {
            // commitEdit parses the current text with the field's DateFormat. Text that does not
            // parse gives null rather than the value the field held before.
            textField.commitEdit();
        } catch (ParseException e) {
            return null;
        }
        return textField.getValue();
    }

    private DateFormat createDateFormat() {
        // Any type other than TIME and DATE_TIME, including a null type, falls through to a
        // date-only format.
        if (dateType == DateType.TIME) {
            return DateFormat.getTimeInstance(timeStyle);
        } else if (dateType == DateType.DATE_TIME) {
            return DateFormat.getDateTimeInstance(dateStyle, timeStyle);
        } else {
            return DateFormat.getDateInstance(dateStyle);
        }
    }

    public DateType getDateType() {
        return dateType;
    }

    public void setDateType(DateType dateType) {
        this.dateType = dateType;
    }

    public int getDateStyle() {
        return dateStyle;
    }

    public void setDateStyle(int dateStyle) {
        this.dateStyle = dateStyle;
    }

    public int getTimeStyle() {
        return timeStyle;
    }

    public void setTimeStyle(int timeStyle) {
        this.timeStyle = timeStyle;
    }

    public Date getInitialValue() {
        return initialValue;
    }

    public void setInitialValue(Date initialValue) {
        this.initialValue = initialValue;
    }
}

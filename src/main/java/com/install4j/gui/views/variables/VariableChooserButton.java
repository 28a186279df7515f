/*
 * Chooser for text components. For a single-line field it builds a square tool button as tall as
 * the field, binds Alt+V on the field to the same handling as a click, copies the field's enabled
 * and editable changes onto the button, and returns field and button in one panel. For a text area
 * it is a normal button with a text label that always inserts. Insertion replaces the current
 * selection; replace mode overwrites all the text.
 */
package com.install4j.gui.views.variables;

import com.shared.lib.swing.KeyBindings;
import com.launcher.wizard.util.WizardComponents;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

public class VariableChooserButton extends VariableChooser<JTextComponent> {

    public static JPanel createButton(JTextField c, VariableSelectionFactory selectionFactory) {
        return createAttachedButton(c, selectionFactory, false);
    }

    public static JPanel createAttachedButton(JTextField c, VariableSelectionFactory selectionFactory, boolean replaceMode) {
        // The field's replaceAll property forces replace mode whatever the argument says.
        if (VariableChooser.isClientPropertyTrue(c, "replaceAll")) {
            replaceMode = true;
        }
        final VariableChooserButton button = new VariableChooserButton(c, selectionFactory, replaceMode);
        KeyBindings.bind(JComponent.WHEN_FOCUSED, button, c, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The shortcut goes through fireActionPerformed, so it behaves exactly like a
                // click, including opening the dialog directly when there is only one kind.
                button.fireActionPerformed(e);
            }
        }, INSERT_SHORTCUT_KEY.getKeyCode(), INSERT_SHORTCUT_KEY.getModifiers());
        c.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                final String propertyName = evt.getPropertyName();
                // Each change copies that property's new value, so the last change wins: for
                // example, enabled=true after editable=false enables the button again.
                if (propertyName.equals("enabled") || propertyName.equals("editable")) {
                    button.setEnabled(((Boolean)evt.getNewValue()).booleanValue());
                }
            }
        });
        return WizardComponents.createFieldWithButton(c, button);
    }

    public VariableChooserButton(JTextField field, VariableSelectionFactory selectionFactory, boolean replaceMode) {
        super(field, selectionFactory, replaceMode, true);
        Dimension buttonDimension = getPreferredSize();
        // The width is set to the field's preferred height, which makes the button square and
        // level with the field.
        buttonDimension.height = field.getPreferredSize().height;
        buttonDimension.width = buttonDimension.height;
        setPreferredSize(buttonDimension);
        WizardComponents.makeToolButton(this);
        // Only an explicit FALSE makes the button unfocusable or hidden; a missing property keeps
        // the defaults.
        if (Boolean.FALSE.equals(field.getClientProperty("buttonFocussable"))) {
            setFocusable(false);
        }
        if (Boolean.FALSE.equals(field.getClientProperty("buttonVisible"))) {
            setVisible(false);
        }
    }

    public VariableChooserButton(JTextArea area, VariableSelectionFactory selectionFactory) {
        // A text area gets insert mode and a visible text label.
        super(area, selectionFactory, false, false);
    }

    /**
     * First removes the selected range, then inserts at the caret. With no selection, start equals
     * end and the remove deletes zero characters. A BadLocationException stops the edit with no
     * message.
     */
    protected void insertText(String value) {
        JTextComponent tc = getTarget();
        Document doc = tc.getDocument();
        int start = tc.getSelectionStart();
        int end = tc.getSelectionEnd();
        try {
            if (start > -1 && end > -1) {
                doc.remove(start, end - start);
            }
            doc.insertString(tc.getCaretPosition(), value, null);
        } catch (BadLocationException e1) {
            // ignore
        }
    }

    protected void replaceText(String value) {
        getTarget().setText(value);
    }

}

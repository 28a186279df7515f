/*
 * Wraps a combo box of enum constants in a transparent panel that it fills. The panel gives typed
 * access to the selection and passes its enabled state down to the box.
 */
package com.ui.core.components;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * A combo box for the values of an enum. The displayed texts are the values' toString().
 */
public class EnumComboBox<E extends Enum<E>> extends JPanel {

    private JComboBox comboBox;

    public EnumComboBox(E[] values) {
        super(new BorderLayout());
        setOpaque(false);
        comboBox = new JComboBox(values);
        add(comboBox, BorderLayout.CENTER);
    }

    public JComboBox getComboBox() {
        return comboBox;
    }

    @SuppressWarnings("unchecked")
    public E getSelectedValue() {
        // Returns null when nothing is selected.
        return (E)comboBox.getSelectedItem();
    }

    public void setSelectedValue(E value) {
        comboBox.setSelectedItem(value);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The inner box is a separate component, so disabling only the panel would leave the box
        // usable.
        super.setEnabled(enabled);
        comboBox.setEnabled(enabled);
    }
}

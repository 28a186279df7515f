package com.base.commons.swing;

import java.awt.Container;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * A group of radio buttons, one for each value of an enum. The labels are the values'
 * toString(). The first value is selected initially.
 */
public class EnumSelector<E extends Enum<E>> {

    private Map<E, JRadioButton> buttons = new LinkedHashMap<E, JRadioButton>();
    private ButtonGroup buttonGroup = new ButtonGroup();

    public EnumSelector(E[] values) {
        for (E value : values) {
            JRadioButton button = new JRadioButton(value.toString());
            buttonGroup.add(button);
            buttons.put(value, button);
        }
        if (values.length > 0) {
            buttons.get(values[0]).setSelected(true);
        }
    }

    public JRadioButton getButton(E value) {
        return buttons.get(value);
    }

    public boolean isSelected(E value) {
        return buttons.get(value).isSelected();
    }

    public E getSelectedValue() {
        for (Map.Entry<E, JRadioButton> entry : buttons.entrySet()) {
            if (entry.getValue().isSelected()) {
                return entry.getKey();
            }
        }
        return null;
    }

    public void setSelectedValue(E value) {
        JRadioButton button = buttons.get(value);
        if (button != null) {
            button.setSelected(true);
        }
    }

    /**
     * Returns true if the source of an event is one of the radio buttons.
     */
    public boolean isSource(Object source) {
        return buttons.containsValue(source);
    }

    public void addActionListener(ActionListener listener) {
        for (JRadioButton button : buttons.values()) {
            button.addActionListener(listener);
        }
    }

    public void setSelectorEnabled(boolean enabled) {
        for (JRadioButton button : buttons.values()) {
            button.setEnabled(enabled);
        }
    }

    public void addTo(Container container) {
        for (JRadioButton button : buttons.values()) {
            container.add(button);
        }
    }

    /**
     * Adds all radio buttons with the same layout constraints.
     */
    public void addTo(Container container, Object constraints) {
        for (JRadioButton button : buttons.values()) {
            container.add(button, constraints);
        }
    }
}

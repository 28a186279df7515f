/*
 * Stand-in for JIDE's com.jidesoft.combobox.ListComboBox (not in jide-oss): a combo box that
 * chooses from the entries of a ComboBoxModel shown in a list popup. Up and Down step through
 * the entries.
 */
package com.jidesoft.combobox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;

public class ListComboBox extends AbstractComboBox {

    private final ComboBoxModel model;
    private ListCellRenderer renderer;

    public ListComboBox(ComboBoxModel model, Class<?> type) {
        this.model = model;
        setType(type);
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "previousEntry");
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "nextEntry");
        getActionMap().put("previousEntry", new StepAction(-1));
        getActionMap().put("nextEntry", new StepAction(1));
    }

    public ComboBoxModel getModel() {
        return model;
    }

    public ListCellRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(ListCellRenderer renderer) {
        this.renderer = renderer;
    }

    public EditorComponent createEditorComponent() {
        return new DefaultTextFieldEditorComponent(this, getType());
    }

    public PopupPanel createPopupComponent() {
        ListCellRenderer listRenderer = renderer;
        if (listRenderer == null) {
            listRenderer = new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    return super.getListCellRendererComponent(list, convertElementToString(value), index, isSelected, cellHasFocus);
                }
            };
        }
        return new ListPopupPanel(model, listRenderer);
    }

    private class StepAction extends AbstractAction {
        private final int step;

        StepAction(int step) {
            this.step = step;
        }

        public void actionPerformed(ActionEvent e) {
            int index = indexOf(getSelectedItem()) + step;
            if (index >= 0 && index < model.getSize()) {
                setSelectedItem(model.getElementAt(index));
            }
        }

        private int indexOf(Object item) {
            for (int i = 0; i < model.getSize(); i++) {
                Object element = model.getElementAt(i);
                if (element == null ? item == null : element.equals(item)) {
                    return i;
                }
            }
            return -1;
        }
    }
}

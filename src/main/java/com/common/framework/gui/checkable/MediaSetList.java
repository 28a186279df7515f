/*
 * Shows MediaSets items as check boxes and flips them on a mouse press inside a cell or on the
 * space key for the selected row. Both inputs go through toggle, which does nothing while the list
 * or the item is disabled. Otherwise it flips the item, sets the modified flag and tells every
 * registered ChangeListener. setItems clears that flag.
 */
package com.common.framework.gui.checkable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A list of MediaSets items, each shown with a check box. The check box is toggled with the mouse
 * or the space key while the list and the item are enabled; change listeners are told about every
 * toggle.
 */
public class MediaSetList extends JList {
    /**
     * Holds only the ChangeListener objects added here, and toggle reads only from this list.
     */
    private EventListenerList changeListeners = new EventListenerList();
    /**
     * Set only by toggle and cleared only by setItems.
     */
    private boolean modified;

    public MediaSetList() {
        setCellRenderer(new CheckBoxRenderer());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                // locationToIndex returns the nearest row even for a point below the last cell, so
                // without the bounds check a click in the empty area would toggle the last item.
                if (index >= 0 && getCellBounds(index, index).contains(e.getPoint())) {
                    toggle(index);
                }
            }
        });
        // The action name must match the key used in the action map below.
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggleCheck");
        getActionMap().put("toggleCheck", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // With several rows selected this is the lowest selected index, so only that item
                // is toggled.
                int index = getSelectedIndex();
                if (index >= 0) {
                    toggle(index);
                }
            }
        });
    }

    /**
     * Replaces the items and clears the modified state.
     */
    public void setItems(List<? extends MediaSets<?>> items) {
        setListData(new Vector<Object>(items));
        modified = false;
    }

    /**
     * True if a check box was toggled since the items were set.
     */
    public boolean isModified() {
        return modified;
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(ChangeListener.class, listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        changeListeners.remove(ChangeListener.class, listener);
    }

    private void toggle(int index) {
        MediaSets<?> item = (MediaSets<?>)getModel().getElementAt(index);
        // Returns before any change, so a disabled click leaves the checked state, the modified
        // flag and the listeners untouched.
        if (!isEnabled() || !item.isEnabled()) {
            return;
        }
        item.setChecked(!item.isChecked());
        modified = true;
        // Listeners run after the item has been flipped, so they read the new checked state.
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : changeListeners.getListeners(ChangeListener.class)) {
            listener.stateChanged(event);
        }
    }

    /**
     * One panel is reused for every cell and returned each time, so each call must set every state
     * it shows.
     */
    private static class CheckBoxRenderer extends JPanel implements ListCellRenderer {
        private JCheckBox checkBox = new JCheckBox();
        private DefaultListCellRenderer labelRenderer = new DefaultListCellRenderer();

        private CheckBoxRenderer() {
            super(new BorderLayout());
            setOpaque(false);
            checkBox.setOpaque(false);
            add(checkBox, BorderLayout.WEST);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            MediaSets<?> item = (MediaSets<?>)value;
            // The delegate returns the same label each time, so the parent check below adds it
            // only once; its text comes from the item's toString.
            JLabel label = (JLabel)labelRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            label.setIcon(item.getIcon());
            // Uses the same condition as toggle, so an item that looks disabled cannot be toggled.
            label.setEnabled(list.isEnabled() && item.isEnabled());
            checkBox.setSelected(item.isChecked());
            checkBox.setEnabled(list.isEnabled() && item.isEnabled());
            if (label.getParent() != this) {
                add(label, BorderLayout.CENTER);
            }
            return this;
        }
    }
}

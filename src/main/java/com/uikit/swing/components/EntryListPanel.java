/*
 * A panel listing entries of type E, with Add and Remove buttons and, only when sorting is off,
 * Move Up and Move Down buttons. Subclasses implement addEntry, which can call addItem.
 * loadEntries fills the model and saveEntries copies it back into a caller's list. Each change to
 * the model, the selection or the enabled state ends in updateButtons. The list and buttons stay
 * null until buildPanel runs, so it must come before any method that uses them.
 */
package com.uikit.swing.components;

import com.shared.lib.swing.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * A list of entries with buttons to add, remove and, if the list is not sorted, move entries.
 * Subclasses call buildPanel from their constructor.
 */
public abstract class EntryListPanel<E> extends JPanel {

    private Component owner;
    /**
     * Holds the entries as plain objects; getEntries casts them back to E.
     */
    private DefaultListModel listModel = new DefaultListModel();
    private JList list;
    private JButton addButton;
    private JButton removeButton;
    /**
     * Up and Down stay null when sorting is enabled, which is why updateButtons checks upButton
     * for null.
     */
    private JButton upButton;
    private JButton downButton;

    protected EntryListPanel(Component owner) {
        super(new BorderLayout(5, 0));
        this.owner = owner;
    }

    /**
     * The component over which dialogs are shown.
     */
    public Component getOwnerComponent() {
        return owner;
    }

    /**
     * Called when the Add button is pressed.
     */
    protected abstract void addEntry();

    protected void buildPanel() {
        list = new JList(listModel);
        list.setCellRenderer(getCellRenderer());
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtons();
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);

        // With one column and wrap, each button goes on its own row, and the fill column gives all
        // buttons the same width.
        JPanel buttonPanel = new JPanel(new MigLayout("insets 0, wrap", "[fill]", "[]"));
        addButton = createButton("Add", ResourceLoader.ADD_ICON, "Add " + getEntryLabel(false), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addEntry();
            }
        });
        buttonPanel.add(addButton);
        removeButton = createButton("Remove", ResourceLoader.DELETE_ICON, "Remove the selected " + getEntryLabel(true), new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeSelected();
            }
        });
        buttonPanel.add(removeButton);
        // Moving buttons are only offered unsorted, since refreshModel would put a moved entry
        // straight back in sorted order.
        if (!isSortingEnabled()) {
            upButton = createButton("Move Up", null, null, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moveSelected(-1);
                }
            });
            // The paragraph gap sets the move buttons apart from Add and Remove.
            buttonPanel.add(upButton, "gaptop para");
            downButton = createButton("Move Down", null, null, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    moveSelected(1);
                }
            });
            buttonPanel.add(downButton);
        }
        add(buttonPanel, BorderLayout.EAST);
        // Sets the start state: with nothing selected, only Add is enabled, and only if the panel
        // is enabled.
        updateButtons();
    }

    private JButton createButton(String text, javax.swing.Icon icon, String toolTip, ActionListener listener) {
        JButton button = new JButton(text, icon);
        button.setToolTipText(toolTip);
        button.addActionListener(listener);
        return button;
    }

    private void updateButtons() {
        int index = list.getSelectedIndex();
        boolean enabled = isEnabled();
        addButton.setEnabled(enabled);
        removeButton.setEnabled(enabled && index >= 0);
        if (upButton != null) {
            // getSelectedIndex gives the lowest selected index, so moving also needs exactly one
            // selection. With 3 entries and index 2 selected, Up is enabled and Down is not,
            // because 2 < 2 is false.
            upButton.setEnabled(enabled && index > 0 && list.getSelectedIndices().length == 1);
            downButton.setEnabled(enabled && index >= 0 && index < listModel.getSize() - 1 && list.getSelectedIndices().length == 1);
        }
    }

    /**
     * If true, the entries are kept sorted by their text and cannot be moved.
     */
    protected boolean isSortingEnabled() {
        return true;
    }

    protected ListCellRenderer getCellRenderer() {
        return new DefaultListCellRenderer();
    }

    /**
     * The name of one entry or of several entries, used in the button tool tips.
     */
    protected String getEntryLabel(boolean plural) {
        return plural ? "entries" : "entry";
    }

    /**
     * Called after the entries have been changed in the list.
     */
    public void onListChanged() {
    }

    /**
     * Adds an entry and selects it.
     */
    public void addItem(E entry) {
        listModel.addElement(entry);
        refreshModel();
        // Selects the entry after refreshModel, because sorting may have moved it; true scrolls
        // the list to it.
        list.setSelectedValue(entry, true);
    }

    /**
     * Sorts the entries if sorting is enabled and repaints the list.
     */
    @SuppressWarnings("unchecked")
    public void refreshModel() {
        if (isSortingEnabled()) {
            List<E> entries = getEntries();
            // Compares the entries' string forms ignoring case, so "beta" sorts before "Gamma";
            // String.valueOf turns a null entry into "null".
            Collections.sort(entries, new Comparator<E>() {
                public int compare(E entry1, E entry2) {
                    return String.valueOf(entry1).compareToIgnoreCase(String.valueOf(entry2));
                }
            });
            // The selection is taken before clear() drops it and is then restored by value; for
            // equal entries setSelectedValue picks the first.
            Object selected = list.getSelectedValue();
            listModel.clear();
            for (E entry : entries) {
                listModel.addElement(entry);
            }
            list.setSelectedValue(selected, true);
        }
        list.repaint();
        updateButtons();
    }

    private void removeSelected() {
        int[] indices = list.getSelectedIndices();
        // Removes from the highest index down, so each removal leaves the indices still to be
        // removed unchanged; with 1 and 3 selected, 3 goes first.
        for (int i = indices.length - 1; i >= 0; i--) {
            listModel.remove(indices[i]);
        }
        if (indices.length > 0) {
            // Selects the entry that took the place of the first removed one, or the last entry.
            // With 4 entries and index 3 removed, min(3, 2) gives 2; an emptied list gives -1,
            // which is skipped.
            int index = Math.min(indices[0], listModel.getSize() - 1);
            if (index >= 0) {
                list.setSelectedIndex(index);
            }
            onListChanged();
        }
        updateButtons();
    }

    private void moveSelected(int offset) {
        int index = list.getSelectedIndex();
        int target = index + offset;
        // Returns when nothing is selected or the move would pass either end of the list.
        if (index < 0 || target < 0 || target >= listModel.getSize()) {
            return;
        }
        // Because the target is next to the index, removing and then inserting at the target works
        // for both directions.
        Object entry = listModel.remove(index);
        listModel.add(target, entry);
        list.setSelectedIndex(target);
        onListChanged();
    }

    @SuppressWarnings("unchecked")
    private List<E> getEntries() {
        // Builds a new list, so the sort in refreshModel and the clear in saveEntries leave the
        // model untouched.
        List<E> entries = new ArrayList<E>();
        for (int i = 0; i < listModel.getSize(); i++) {
            entries.add((E)listModel.get(i));
        }
        return entries;
    }

    /**
     * Shows the given entries.
     */
    public void loadEntries(List<E> entries) {
        // Replaces the contents without calling onListChanged; refreshModel then sorts them if
        // sorting is enabled.
        listModel.clear();
        for (E entry : entries) {
            listModel.addElement(entry);
        }
        refreshModel();
    }

    /**
     * Replaces the content of the given list with the shown entries.
     */
    public void saveEntries(List<E> entries) {
        entries.clear();
        entries.addAll(getEntries());
    }

    /**
     * Passes the current entries on, as after a change.
     */
    public void applyChanges() {
        onListChanged();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled does not reach child components, so the list and buttons are set here;
        // updateButtons reads isEnabled, so it must run after the super call.
        super.setEnabled(enabled);
        list.setEnabled(enabled);
        updateButtons();
    }
}

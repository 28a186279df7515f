/*
 * Keeps a master list of items and, under a search text, the subset shown in a Swing list, with
 * buttons and key-bound actions to add, edit, remove, move and sort entries. Every change to the
 * items or the search text goes through updateList, which rebuilds the shown subset and the list
 * model and then re-enables the actions to suit the new selection. The selection in the list is
 * always an index into the shown subset and is turned back into positions in the master list
 * wherever items are changed. Subclasses supply rendering, naming, adding and editing, and can
 * extend the tool bar, context menu and side panel.
 */
package com.common.gui.components;

import com.app.HelpSupport;
import com.base.lib.swing.BaseAction;
import com.gui.swing.components.menu.ToolbarBuilder;
import com.shared.lib.swing.KeyBindings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * An editable list of items with actions to add, edit and remove items, to move them, to sort them
 * and to filter them by a search text. Subclasses render the items, create and edit them and add
 * their own actions to the tool bar, the context menu and the side panel.
 */
public abstract class ItemListView<T> extends JPanel {
    /**
     * The component passed in at construction; this class only stores it and hands it back through
     * getOwner.
     */
    private JComponent owner;
    /**
     * Master list in user order; sorting, moving and removing change it, and it is the list
     * getItems returns.
     */
    private List<T> items = new ArrayList<T>();
    /**
     * Items of the master list whose text contains the search text, in master order; the row
     * indices of the list model match positions here.
     */
    private List<T> shownItems = new ArrayList<T>();
    private DefaultListModel listModel = new DefaultListModel();
    private JList list;
    private JPopupMenu contextMenu;

    private BaseAction addAction;
    private BaseAction editAction;
    private BaseAction deleteAction;

    private JButton backButton;
    private JButton forwardButton;
    private JButton sortButton;
    private JToggleButton filterButton;
    private JLabel titleLabel;
    private JTextField searchField;
    private JLabel countLabel;
    private JButton helpButton;
    private JButton closeButton;

    /**
     * The order matters: actions need no components, but the menu needs both the popup from
     * createComponents and the actions, the tool bar and key bindings need the actions and the
     * list, and the first button update needs all of them. The abstract and overridable methods
     * run here, before any subclass field initializers, so their implementations must not depend
     * on those fields.
     */
    protected ItemListView(JComponent owner) {
        this.owner = owner;
        createComponents();
        createActions();
        createMenu();
        layoutComponents();
        initShortcuts();
        updateButtonStates();
    }

    protected abstract ListCellRenderer createCellRenderer();

    protected abstract String getItemName(boolean plural);

    protected abstract void onAdd();

    protected abstract void onEdit();

    public JComponent getOwner() {
        return owner;
    }

    /**
     * Replaces the items of the list.
     */
    public void setItems(List<T> newItems) {
        // Copies the caller's list, so later changes to that list are not seen here.
        items = new ArrayList<T>(newItems);
        updateList();
    }

    /**
     * All items in list order, whether or not the search text hides some of them.
     */
    public List<T> getItems() {
        // Returns the live master list; changing it directly does not refresh the shown rows or
        // the count label.
        return items;
    }

    public void addItem(T item) {
        items.add(item);
        updateList();
    }

    /**
     * Repaints the row of an item after the item has changed.
     */
    public void updateItem(T item) {
        // Lookup uses equals on the shown rows, so an item hidden by the search text is skipped
        // silently.
        int index = listModel.indexOf(item);
        if (index >= 0) {
            listModel.set(index, item);
        }
    }

    /**
     * Selects an item and scrolls it into view.
     */
    public void refreshItem(T item) {
        // Used after updateList rebuilds the model, which drops the previous selection, to select
        // the item again.
        int index = listModel.indexOf(item);
        if (index >= 0) {
            list.setSelectedIndex(index);
            list.ensureIndexIsVisible(index);
        }
    }

    /**
     * The indices of the selected items in getItems().
     */
    public int[] getSelectedIndices() {
        // Each shown row is looked up by equals in the master list, so of two equal items both map
        // to the first one's index.
        int[] listIndices = list.getSelectedIndices();
        int[] result = new int[listIndices.length];
        for (int i = 0; i < listIndices.length; i++) {
            result[i] = items.indexOf(shownItems.get(listIndices[i]));
        }
        return result;
    }

    public List<T> getSelectedItems() {
        List<T> result = new ArrayList<T>();
        for (int index : getSelectedIndices()) {
            result.add(items.get(index));
        }
        return result;
    }

    public void refresh() {
        revalidate();
        repaint();
    }

    /**
     * Enables the actions that need a selection. Called whenever the selection changes.
     */
    protected void updateButtonStates() {
        int[] selectedIndices = list.getSelectedIndices();
        // While any search text is set, shown positions differ from master positions, so moving is
        // disabled.
        boolean filtered = searchField.getText().length() > 0;
        editAction.setEnabled(selectedIndices.length == 1);
        deleteAction.setEnabled(selectedIndices.length > 0);
        // Move up needs one selected row not at the top; for three shown rows with row 2 selected,
        // move down is off because 2 is not below 3 - 1.
        backButton.setEnabled(!filtered && selectedIndices.length == 1 && selectedIndices[0] > 0);
        forwardButton.setEnabled(!filtered && selectedIndices.length == 1 && selectedIndices[0] < shownItems.size() - 1);
    }

    /**
     * When overridden to return true, the list allows multiple interval selection; it is read
     * once, while the list is built.
     */
    protected boolean supportsSelection() {
        return false;
    }

    protected void createActions() {
        addAction = new BaseAction() {
            public void actionPerformed(ActionEvent e) {
                onAdd();
            }
        };
        addAction.putValue(BaseAction.NAME, "Add " + getItemName(false));
        addAction.putValue(BaseAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        editAction = new BaseAction() {
            public void actionPerformed(ActionEvent e) {
                onEdit();
            }
        };
        editAction.putValue(BaseAction.NAME, "Edit " + getItemName(false));
        editAction.putValue(BaseAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        deleteAction = new BaseAction() {
            public void actionPerformed(ActionEvent e) {
                // removeAll drops every item equal to a selected one, including equal items the
                // search text hides.
                items.removeAll(getSelectedItems());
                updateList();
                refresh();
            }
        };
        deleteAction.putValue(BaseAction.NAME, "Remove " + getItemName(true));
        deleteAction.putValue(BaseAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    }

    protected void createMenu() {
        contextMenu.add(addAction);
        contextMenu.add(editAction);
        contextMenu.add(deleteAction);
    }

    protected void initShortcuts() {
        // Add is bound while focus is anywhere inside this panel, while edit and delete are bound
        // only while the list itself has focus.
        KeyBindings.bind(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, this, addAction);
        KeyBindings.bind(WHEN_FOCUSED, list, editAction);
        KeyBindings.bind(WHEN_FOCUSED, list, deleteAction);
    }

    /**
     * Fills the tool bar above the list.
     */
    protected void buildToolbar(ToolbarBuilder builder) {
        builder.addAction(addAction, ToolbarBuilder.GROUP);
        builder.addAction(editAction, ToolbarBuilder.GROUP);
        builder.addAction(deleteAction, ToolbarBuilder.GROUP);
    }

    /**
     * The panel beside the list; null for none.
     */
    protected Box createSidePanel() {
        // Overrides may return a box that is placed east of the list; null leaves that side empty.
        return null;
    }

    protected JButton getBackButton() {
        return backButton;
    }

    protected JButton getForwardButton() {
        return forwardButton;
    }

    protected JButton getSortButton() {
        return sortButton;
    }

    protected JToggleButton getFilterButton() {
        return filterButton;
    }

    protected JLabel getTitleLabel() {
        return titleLabel;
    }

    protected JTextField getSearchField() {
        return searchField;
    }

    protected JLabel getCountLabel() {
        return countLabel;
    }

    protected JButton getHelpButton() {
        return helpButton;
    }

    protected JButton getCloseButton() {
        return closeButton;
    }

    private void createComponents() {
        list = new JList(listModel);
        list.setCellRenderer(createCellRenderer());
        list.setSelectionMode(supportsSelection() ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        // Adjusting events are skipped so button states are recomputed once per finished selection
        // change.
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    updateButtonStates();
                }
            }
        });
        contextMenu = new JPopupMenu();
        // The popup trigger is checked on both press and release because platforms differ in which
        // of the two reports it.
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                showContextMenu(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                showContextMenu(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click calls onEdit directly, without going through editAction or its
                // enabled state.
                if (e.getClickCount() == 2 && list.locationToIndex(e.getPoint()) >= 0) {
                    onEdit();
                }
            }
        });

        backButton = createButton("Move Up");
        forwardButton = createButton("Move Down");
        sortButton = createButton("Sort");
        filterButton = new JToggleButton("Filter");
        filterButton.setFocusable(false);
        // The plural item name with its first letter raised, for example "entries" becomes
        // "Entries".
        titleLabel = new JLabel(capitalize(getItemName(true)));
        searchField = new JTextField(12);
        countLabel = new JLabel();
        helpButton = createButton("Help");
        // Despite its label this button only empties the search text, which through the document
        // listener shows every item again.
        closeButton = createButton("Clear");

        backButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelected(-1);
            }
        });
        forwardButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelected(1);
            }
        });
        sortButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Sorts the master list by each item's string value, ignoring case, the same text
                // the search matches against.
                Collections.sort(items, new Comparator<T>() {
                    public int compare(T a, T b) {
                        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
                    }
                });
                updateList();
                refresh();
            }
        });
        filterButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hiding the search field also clears it, so no hidden text keeps filtering the
                // rows.
                searchField.setVisible(filterButton.isSelected());
                if (!filterButton.isSelected()) {
                    searchField.setText("");
                }
                revalidate();
            }
        });
        // Each edit of the search text refilters at once through updateList.
        searchField.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                updateList();
            }

            public void removeUpdate(DocumentEvent e) {
                updateList();
            }

            public void changedUpdate(DocumentEvent e) {
                updateList();
            }
        });
        helpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The help topic is looked up from this panel and then shown through HelpSupport.
                HelpSupport.showHelpTopic(HelpSupport.findHelpTopic(ItemListView.this));
            }
        });
        closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                searchField.setText("");
            }
        });
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        ToolbarBuilder builder = new ToolbarBuilder();
        buildToolbar(builder);
        // The tool bar content comes from buildToolbar, so subclasses change it by overriding that
        // method and calling super to keep add, edit and remove.
        builder.fillMenu(toolBar);
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
        Box sidePanel = createSidePanel();
        if (sidePanel != null) {
            add(sidePanel, BorderLayout.EAST);
        }
    }

    private void showContextMenu(MouseEvent e) {
        if (e.isPopupTrigger()) {
            int index = list.locationToIndex(e.getPoint());
            // Right-clicking an unselected row selects just that row, while right-clicking inside
            // a multiple selection keeps it so the menu acts on all selected rows.
            if (index >= 0 && !list.isSelectedIndex(index)) {
                list.setSelectedIndex(index);
            }
            contextMenu.show(list, e.getX(), e.getY());
        }
    }

    private void moveSelected(int offset) {
        // Only reachable with exactly one row selected and no search text, as updateButtonStates
        // ensures, so the shown row index equals the master index and index plus offset stays in
        // range.
        int index = list.getSelectedIndex();
        T item = shownItems.get(index);
        int itemIndex = items.indexOf(item);
        // The item is removed before reinserting it, so for an item at 2 with offset 1 it lands at
        // position 3 of the shortened list, directly after its old neighbor.
        items.remove(itemIndex);
        items.add(itemIndex + offset, item);
        updateList();
        refreshItem(item);
        refresh();
    }

    private void updateList() {
        // Matching is a case-insensitive substring test on the item's string value, so the search
        // text "ab" shows an item whose text is "Cab".
        String searchText = searchField.getText().toLowerCase();
        shownItems = new ArrayList<T>();
        for (T item : items) {
            if (searchText.length() == 0 || String.valueOf(item).toLowerCase().contains(searchText)) {
                shownItems.add(item);
            }
        }
        // Clearing and refilling the model drops the selection, which is why callers reselect with
        // refreshItem where they need to.
        listModel.clear();
        for (T item : shownItems) {
            listModel.addElement(item);
        }
        // The count is of all items, not the shown ones, with the plural name for every count but
        // 1; 5 items, 2 of them shown, reads as "5" and the plural.
        countLabel.setText(items.size() + " " + getItemName(items.size() != 1));
        updateButtonStates();
    }

    private static JButton createButton(String text) {
        JButton button = new JButton(text);
        // Buttons do not take focus, so clicking them leaves focus on the list and its edit and
        // delete key bindings stay active.
        button.setFocusable(false);
        return button;
    }

    private static String capitalize(String text) {
        // An empty name is returned unchanged, since charAt(0) would fail on it.
        return text.length() == 0 ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}

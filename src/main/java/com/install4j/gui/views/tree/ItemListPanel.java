/*
 * Shows a list of items beside a column of buttons and keeps the list model as the only store of
 * the items. Subclasses supply the renderer, the names and the add and edit actions, and put new
 * items in through insertItem. Removing and moving are done here after checks on the selection.
 * Each selection change re-runs updateButtons to keep the buttons in step with it. Adding,
 * removing and moving call onItemsChanged but setItems does not, so callers can load items without
 * a change notice.
 */
package com.install4j.gui.views.tree;

import com.base.gui.swing.ConfirmOptions;
import com.install4j.Install4JUiSetup;
import com.install4j.config.CommonSettings;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Editable list of items with buttons to add, edit, remove and move items and to show their IDs.
 * Subclasses create and edit the items.
 */
public abstract class ItemListPanel<T> extends JPanel implements TreeDisplayOptions, ToggleAction.Owner {
    private final Component owner;
    private final DefaultListModel listModel = new DefaultListModel();
    private final JList list = new JList(listModel);
    private final JButton addButton = new JButton("Add");
    private final JButton editButton = new JButton("Edit");
    private final JButton removeButton = new JButton("Remove");
    private final JButton upButton = new JButton("Move Up");
    private final JButton downButton = new JButton("Move Down");
    private JToggleButton showIdsButton;
    private boolean idVisible;

    protected ItemListPanel(Component owner) {
        this.owner = owner;
        // This and the other abstract calls below run during construction, before the subclass's
        // own field initializers, so their implementations must not depend on subclass fields.
        idVisible = CommonSettings.getInstance().isShowId(getPropertyName());
        list.setCellRenderer(createCellRenderer());
        showIdsButton = new ToggleAction(getDisplayName(false), this).createToolbarButton(false);
        showIdsButton.setSelected(idVisible);
        layoutComponents();
        addListeners();
        // Nothing is selected yet, so this leaves only Add and the ID toggle enabled.
        updateButtons();
    }

    protected abstract ListCellRenderer createCellRenderer();

    /**
     * The name of the items, e.g. "installation type" for singular and "installation types"
     * otherwise.
     */
    protected abstract String getDisplayName(boolean singular);

    /**
     * The key under which the ID display setting is stored.
     */
    protected abstract String getPropertyName();

    protected abstract String getSingularName();

    protected abstract void addItem();

    protected void editSelected() {
    }

    protected boolean supportsEditing() {
        return false;
    }

    /**
     * Called after items have been added, removed or moved.
     */
    public void onItemsChanged() {
    }

    public boolean isIdVisible() {
        return idVisible;
    }

    public void onToggle() {
        // The stored setting, the button state and the repainted list are updated together so that
        // all three agree.
        idVisible = !idVisible;
        CommonSettings.getInstance().setShowId(idVisible, getPropertyName());
        showIdsButton.setSelected(idVisible);
        list.repaint();
    }

    public List<T> getItems() {
        return getModelItems();
    }

    public void setItems(List<T> items) {
        // Replacing the whole model drops the selection, and no onItemsChanged follows.
        listModel.clear();
        for (T item : items) {
            listModel.addElement(item);
        }
        updateButtons();
    }

    /**
     * A new list with the items in list order.
     */
    protected List<T> getModelItems() {
        List<T> items = new ArrayList<T>();
        for (int i = 0; i < listModel.getSize(); i++) {
            items.add((T)listModel.getElementAt(i));
        }
        return items;
    }

    /**
     * Inserts the item after the selection, or at the end, and selects it.
     */
    protected void insertItem(T item) {
        int[] selected = list.getSelectedIndices();
        // The item goes right after the last selected row: with rows 1 and 3 selected it is
        // inserted at 4, and with no selection it is appended.
        int index = selected.length > 0 ? selected[selected.length - 1] + 1 : listModel.getSize();
        listModel.add(index, item);
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);
        onItemsChanged();
    }

    protected int[] getSelectedIndices() {
        return list.getSelectedIndices();
    }

    protected JList getListComponent() {
        return list;
    }

    private void removeSelected() {
        int[] selected = list.getSelectedIndices();
        if (selected.length == 0) {
            return;
        }
        String what = selected.length == 1 ? "the selected " + getDisplayName(true) : "the selected " + getDisplayName(false);
        if (Install4JUiSetup.chooseOption(owner, "Really delete " + what + "?", ConfirmOptions.YES, ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE).isYes()) {
            // Removing from the highest index down keeps the lower indices valid. With rows 1 and
            // 3 selected, row 3 goes first, then row 1, whereas the other order would shift the
            // old row 3 to index 2 and then remove the wrong item at 3.
            for (int i = selected.length - 1; i >= 0; i--) {
                listModel.remove(selected[i]);
            }
            onItemsChanged();
        }
    }

    private void moveSelected(int offset) {
        int[] selected = list.getSelectedIndices();
        // Moving needs exactly one selected row, matching how updateButtons enables the move
        // buttons.
        if (selected.length != 1) {
            return;
        }
        int from = selected[0];
        int to = from + offset;
        // Moving the first row up or the last row down does nothing: with 3 rows, row 2 plus 1
        // gives 3, which is out of range.
        if (to < 0 || to >= listModel.getSize()) {
            return;
        }
        List<T> items = getModelItems();
        Collections.swap(items, from, to);
        // setItems rebuilds the model and drops the selection, so the moved item is selected again
        // at its new index.
        setItems(items);
        list.setSelectedIndex(to);
        onItemsChanged();
    }

    private void updateButtons() {
        int[] selected = list.getSelectedIndices();
        editButton.setEnabled(selected.length == 1);
        removeButton.setEnabled(selected.length > 0);
        upButton.setEnabled(selected.length == 1 && selected[0] > 0);
        // With 3 rows and row 2 selected, 2 < 2 fails, so Move Down is off for the last row.
        downButton.setEnabled(selected.length == 1 && selected[0] < listModel.getSize() - 1);
    }

    private void layoutComponents() {
        // The list spans all rows, and the push before the sixth row sets whatever button lands
        // there apart at the bottom.
        setLayout(new MigLayout("insets 0", "[grow, fill][]", "[][][][][]push[]"));
        add(new JScrollPane(list), "spany, grow");
        addButton.setToolTipText("Add a new " + getSingularName());
        add(addButton, "growx, wrap");
        // The Edit button is laid out only when editing is supported, though updateButtons still
        // enables it.
        if (supportsEditing()) {
            add(editButton, "growx, wrap");
        }
        add(removeButton, "growx, wrap");
        add(upButton, "growx, wrap");
        add(downButton, "growx, wrap");
        add(showIdsButton, "wrap");
    }

    private void addListeners() {
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addItem();
            }
        });
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                editSelected();
            }
        });
        removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeSelected();
            }
        });
        upButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelected(-1);
            }
        });
        downButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelected(1);
            }
        });
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtons();
            }
        });
        list.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double-click acts on the selection that its first click has just set.
                if (e.getClickCount() == 2 && supportsEditing()) {
                    editSelected();
                }
            }
        });
    }
}

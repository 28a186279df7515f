/*
 * Shows a label above a list in a dialog, filling in hooks that BaseDialog declares.
 * initComponents creates the list, addListeners wires it, and beforeShow clears the selection.
 * Whether OK is enabled depends on allowsEmptySelection and on the selection, and a double-click
 * on an item confirms like OK. Subclasses change the behaviour by overriding
 * isMultiSelectionAllowed, allowsEmptySelection or initList.
 */
package com.framework.common.swing;

import com.common.gui.swing.DialogWindow;
import com.common.ui.swing.BaseDialog;
import com.shared.core.swing.FrameWindow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog that lets the user pick an item from a list. A double-click on an item confirms the
 * dialog.
 */
public class ListSelectionDialog<T> extends BaseDialog {

    private List<T> items;
    private String title;
    private String label;
    private int width;
    private int height;
    private DefaultListModel listModel;
    private JList list;

    /**
     * items may be null if the list is filled later. width and height are the initial size.
     */
    public ListSelectionDialog(FrameWindow owner, List<T> items, String title, String label, int width, int height) {
        super(owner);
        init(items, title, label, width, height);
    }

    public ListSelectionDialog(DialogWindow owner, List<T> items, String title, String label, int width, int height) {
        super(owner);
        init(items, title, label, width, height);
    }

    /**
     * The parameters are stored before initDialog because the hooks below read them.
     */
    private void init(List<T> items, String title, String label, int width, int height) {
        this.items = items;
        this.title = title;
        this.label = label;
        this.width = width;
        this.height = height;
        initDialog();
    }

    public JList getList() {
        return list;
    }

    public DefaultListModel getListModel() {
        return listModel;
    }

    /**
     * Replaces the items of the list.
     */
    public void setItems(List<T> items) {
        // Needs initList to have run, since listModel is null before; items must not be null.
        listModel.clear();
        for (T item : items) {
            listModel.addElement(item);
        }
    }

    /**
     * Returns the selected item, or the first one if several are selected.
     */
    @SuppressWarnings("unchecked")
    public T getSelectedItem() {
        // Null if nothing is selected; the cast is unchecked, so elements added to the model
        // directly may be of another type.
        return (T)list.getSelectedValue();
    }

    protected boolean isMultiSelectionAllowed() {
        return true;
    }

    /**
     * If false, OK is enabled only while an item is selected.
     */
    protected boolean allowsEmptySelection() {
        return true;
    }

    @Override
    protected String getDialogTitle() {
        return title;
    }

    @Override
    protected int getInitialWidth() {
        return width;
    }

    @Override
    protected int getInitialHeight() {
        return height;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        initList();
    }

    /**
     * Creates the list. Subclasses can configure it after calling this method.
     */
    protected void initList() {
        listModel = new DefaultListModel();
        list = new JList(listModel);
        // The selection mode is fixed here from isMultiSelectionAllowed.
        list.setSelectionMode(isMultiSelectionAllowed() ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        if (items != null) {
            setItems(items);
        }
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateOkButton();
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = list.locationToIndex(e.getPoint());
                // locationToIndex returns the nearest cell even for a click below the last item,
                // so the cell bounds check lets only a double-click on an item confirm.
                if (e.getClickCount() == 2 && index >= 0 && list.getCellBounds(index, index).contains(e.getPoint())) {
                    onOk();
                }
            }
        });
    }

    private void updateOkButton() {
        // With the default allowsEmptySelection, OK stays enabled even with nothing selected.
        getOkButton().setEnabled(allowsEmptySelection() || !list.isSelectionEmpty());
    }

    @Override
    protected JComponent createContentPanel() {
        // One filling column; the label row keeps its height and the list row takes the rest.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow, fill]", "[][grow, fill]"));
        panel.add(new JLabel(label));
        panel.add(new JScrollPane(list));
        return panel;
    }

    @Override
    protected void beforeShow() {
        super.beforeShow();
        // Each showing starts with no selection; updateOkButton is called directly because
        // clearing an already empty selection fires no selection event.
        list.clearSelection();
        updateOkButton();
    }

    @Override
    protected void focusPanel() {
        // Focus goes to the list so the keyboard can move through the items at once.
        list.requestFocusInWindow();
    }
}

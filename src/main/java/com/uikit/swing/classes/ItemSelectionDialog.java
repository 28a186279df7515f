package com.uikit.swing.classes;

import com.common.gui.swing.DialogWindow;
import com.common.ui.swing.BaseDialog;
import com.shared.core.swing.FrameWindow;
import com.shared.lib.classes.SelectedClass;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A dialog for choosing one class out of the classes that an entry collection offers.
 */
public class ItemSelectionDialog extends BaseDialog {
    private final JList classList = new JList();
    private final JLabel messageLabel = new JLabel();
    private EntryCollection collection;
    private ClassListModel listModel;

    public ItemSelectionDialog(FrameWindow owner) {
        super(owner);
        initDialog();
    }

    public ItemSelectionDialog(DialogWindow owner) {
        super(owner);
        initDialog();
    }

    public ClassListModel getListModel() {
        return listModel;
    }

    public Component getMessageParent() {
        return this;
    }

    /**
     * Loads the classes of the collection into the list model and lets the user choose one.
     *
     * @param acceptSingle if true and there is only one class, it is chosen without asking
     * @return the chosen class, or null
     */
    public SelectedClass selectEntries(EntryCollection collection, ClassListModel listModel, String title, String message, boolean acceptSingle) {
        this.collection = collection;
        this.listModel = listModel;
        listModel.load(collection);
        classList.setModel(listModel);
        setTitle(title);
        messageLabel.setText(message);
        if (!hasClasses()) {
            return null;
        }
        if (acceptSingle && listModel.getSize() == 1) {
            return new SelectedClass((String)listModel.getElementAt(0));
        }
        return showSelection();
    }

    /**
     * Shows the dialog with the current list and returns the chosen class, or null.
     */
    public SelectedClass showSelection() {
        classList.clearSelection();
        getOkButton().setEnabled(false);
        setVisible(true);
        if (isCancelled() || classList.getSelectedValue() == null) {
            return null;
        }
        return new SelectedClass((String)classList.getSelectedValue());
    }

    /**
     * Reads the classes of the collection again.
     */
    public void refreshEntries() {
        if (collection != null) {
            listModel.load(collection);
        }
    }

    /**
     * Called before the dialog is shown; returns false and tells the user if there is nothing to
     * choose from.
     */
    protected boolean hasClasses() {
        return listModel.getSize() > 0;
    }

    /**
     * A button shown next to the message, or null.
     */
    protected JComponent getRefreshButton() {
        return null;
    }

    /**
     * Adds further options below the list.
     */
    protected void addOptions(JPanel optionsPanel) {
    }

    @Override
    protected void addListeners() {
        super.addListeners();
        classList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                getOkButton().setEnabled(classList.getSelectedValue() != null);
            }
        });
        classList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && classList.getSelectedValue() != null) {
                    onOk();
                }
            }
        });
    }

    @Override
    protected JComponent createContentPanel() {
        classList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JPanel headerPanel = new JPanel(new BorderLayout());
        headerPanel.add(messageLabel, BorderLayout.CENTER);
        JComponent refreshButton = getRefreshButton();
        if (refreshButton != null) {
            headerPanel.add(refreshButton, BorderLayout.EAST);
        }
        JPanel optionsPanel = new JPanel();
        optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.Y_AXIS));
        addOptions(optionsPanel);
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(headerPanel, BorderLayout.NORTH);
        panel.add(new JScrollPane(classList), BorderLayout.CENTER);
        panel.add(optionsPanel, BorderLayout.SOUTH);
        return panel;
    }

    @Override
    protected int getDefaultWidth() {
        return 500;
    }

    @Override
    protected int getDefaultHeight() {
        return 400;
    }
}

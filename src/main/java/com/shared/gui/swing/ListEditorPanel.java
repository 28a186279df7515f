/*
 * A panel holding a JList of File objects in a DefaultListModel, with buttons to add files through
 * a chooser, remove the selection, clear, and move one entry up or down, and the platform menu
 * shortcut plus V to paste paths. Subclasses supply the filter, texts, limit and start directory
 * through the abstract methods. Each edit made by the buttons or by paste ends in notifyChanged;
 * setFiles and addFile do not call it.
 */
package com.shared.gui.swing;

import com.common.gui.components.ButtonFactory;
import com.shared.client.swing.FileChooserDialog;
import com.shared.lib.swing.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;

/**
 * An editable list of files with buttons to add files with a file chooser, remove, clear and
 * move them. A file list on the system clipboard can be pasted.
 */
public abstract class ListEditorPanel extends JPanel implements ActionListener {

    private Component parentComponent;
    private DefaultListModel listModel = new DefaultListModel();
    private JList list;
    private JButton addButton;
    private JButton removeButton;
    private JButton clearButton;
    private JButton moveUpButton;
    private JButton moveDownButton;

    /**
     * createComponents and the abstract text methods it uses run before a subclass's own fields
     * are initialized, so overrides must not depend on them. Components must exist before
     * listeners are attached and the layout adds them; updateButtons comes last to set states for
     * the empty list.
     */
    protected ListEditorPanel(Component parentComponent) {
        super(new BorderLayout(5, 0));
        this.parentComponent = parentComponent;
        createComponents();
        addListeners();
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(createButtonBar(), BorderLayout.EAST);
        updateButtons();
    }

    protected abstract FileFilter getFileFilter();

    protected abstract String getItemName(boolean plural);

    protected abstract String getAddDescription();

    /**
     * The maximum number of files, 0 for no limit.
     */
    protected abstract int getFileLimit();

    protected abstract String getItemsName();

    /**
     * The directory in which the file chooser starts.
     */
    protected abstract File getBaseDirectory();

    protected abstract void setBaseDirectory(File file);

    protected abstract String getListName();

    protected ListCellRenderer createCellRenderer() {
        return new DefaultListCellRenderer();
    }

    protected void createComponents() {
        list = new JList(listModel);
        list.setCellRenderer(createCellRenderer());
        list.setToolTipText(getListName());
        addButton = createButton(ResourceLoader.ADD_ICON, getAddDescription());
        removeButton = createButton(ResourceLoader.DELETE_ICON, "Remove the selected " + getItemName(true));
        clearButton = new JButton("Clear");
        clearButton.setToolTipText("Remove all " + getItemsName());
        moveUpButton = new JButton("Move Up");
        moveDownButton = new JButton("Move Down");
    }

    private JButton createButton(javax.swing.Icon icon, String toolTip) {
        JButton button = new JButton(icon);
        button.setToolTipText(toolTip);
        ResourceLoader.styleToolBarButton(button);
        return button;
    }

    protected void addListeners() {
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        clearButton.addActionListener(this);
        moveUpButton.addActionListener(this);
        moveDownButton.addActionListener(this);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtons();
            }
        });
        // The menu shortcut mask is Ctrl on most platforms and Command on macOS; WHEN_FOCUSED
        // limits the paste binding to times when the list has focus.
        int shortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        list.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_V, shortcutMask), "pasteFiles");
        list.getActionMap().put("pasteFiles", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                pasteFromClipboard();
            }
        });
    }

    protected Box createButtonBar() {
        // The vertical glue sets the move buttons apart from add, remove and clear with flexible
        // space.
        return ButtonFactory.createBar(new Component[] {createAddButton(), createRemoveButton(), createClearButton(), Box.createVerticalGlue(), createMoveUpButton(), createMoveDownButton()}, 0);
    }

    /**
     * These return the fields made in createComponents; an override changes only what
     * createButtonBar places, while actionPerformed and updateButtons still work on the fields.
     */
    protected JButton createAddButton() {
        return addButton;
    }

    protected JButton createRemoveButton() {
        return removeButton;
    }

    protected JButton createClearButton() {
        return clearButton;
    }

    protected JButton createMoveUpButton() {
        return moveUpButton;
    }

    protected JButton createMoveDownButton() {
        return moveDownButton;
    }

    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();
        if (source == addButton) {
            chooseFiles();
        } else if (source == removeButton) {
            int[] indices = list.getSelectedIndices();
            // getSelectedIndices is ascending, so removing from the end keeps the remaining
            // indices valid: with 1 and 3 selected, 3 goes first, then 1; the other way round, the
            // second removal would hit the former index 4.
            for (int i = indices.length - 1; i >= 0; i--) {
                listModel.remove(indices[i]);
            }
            notifyChanged();
        } else if (source == clearButton) {
            listModel.clear();
            notifyChanged();
        } else if (source == moveUpButton) {
            moveSelected(-1);
        } else if (source == moveDownButton) {
            moveSelected(1);
        }
    }

    private void chooseFiles() {
        JFileChooser chooser = new FileChooserDialog(getBaseDirectory());
        // A limit of 1 allows picking a single file; any other limit allows several.
        chooser.setMultiSelectionEnabled(getFileLimit() != 1);
        if (getFileFilter() != null) {
            chooser.setFileFilter(getFileFilter());
        }
        chooser.setDialogTitle(getAddDescription());
        if (chooser.showOpenDialog(getParentComponent()) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File[] files = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles() : new File[] {chooser.getSelectedFile()};
        boolean added = false;
        for (File file : files) {
            // getFiles is rebuilt on each pass, so a file already listed or picked twice is
            // skipped, and at the limit the rest are dropped: with a limit of 3, two files listed
            // and two picked, only the first pick is added.
            if (file != null && !getFiles().contains(file) && !isLimitReached()) {
                addFile(file);
                added = true;
            }
        }
        // The chooser's start directory follows the first picked file's folder even when nothing
        // new was added.
        if (files.length > 0 && files[0] != null) {
            setBaseDirectory(files[0].getParentFile());
        }
        if (added) {
            notifyChanged();
        }
    }

    private boolean isLimitReached() {
        // A limit of 0 or below is never reached.
        return getFileLimit() > 0 && listModel.getSize() >= getFileLimit();
    }

    private void moveSelected(int offset) {
        // Only the lowest selected index moves; with three files, moving index 2 down gives target
        // 3, which is out of range, so nothing happens.
        int index = list.getSelectedIndex();
        int target = index + offset;
        if (index < 0 || target < 0 || target >= listModel.getSize()) {
            return;
        }
        Object file = listModel.remove(index);
        listModel.add(target, file);
        // Reselecting the moved file lets repeated clicks keep moving the same entry.
        list.setSelectedIndex(target);
        notifyChanged();
    }

    /**
     * Adds the existing files named on the lines of the text on the system clipboard that are not
     * in the list yet. Returns true if a file was added.
     */
    protected boolean pasteFromClipboard() {
        String text;
        try {
            // Any failure, such as a clipboard without text or one that is currently unavailable,
            // ends the paste with false.
            text = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return false;
        }
        boolean added = false;
        // Runs of CR and LF count as one break, so blank lines and CRLF endings give no empty
        // entries; each line is trimmed, and a relative path is resolved against the working
        // directory by exists.
        for (String line : text.split("[\\r\\n]+")) {
            File file = new File(line.trim());
            if (line.trim().length() > 0 && file.exists() && !getFiles().contains(file) && !isLimitReached()) {
                addFile(file);
                added = true;
            }
        }
        if (added) {
            notifyChanged();
        }
        return added;
    }

    /**
     * Reloads the list and the button states.
     */
    protected void refreshList() {
        list.repaint();
        updateButtons();
    }

    /**
     * Called after the files have been changed in the list.
     */
    protected void notifyChanged() {
        // Subclasses can override this to react to edits; without calling super, the button states
        // stop following the list.
        refreshList();
    }

    private void updateButtons() {
        int index = list.getSelectedIndex();
        boolean enabled = isEnabled();
        // Every button is off while the panel is disabled; add also turns off at the file limit,
        // and move down needs a row below the selection, so index 2 of 3 rows disables it.
        addButton.setEnabled(enabled && !isLimitReached());
        removeButton.setEnabled(enabled && index >= 0);
        clearButton.setEnabled(enabled && listModel.getSize() > 0);
        moveUpButton.setEnabled(enabled && index > 0);
        moveDownButton.setEnabled(enabled && index >= 0 && index < listModel.getSize() - 1);
    }

    public void addFile(File file) {
        // Adds without duplicate or limit checks and without notifyChanged or a button update; the
        // callers in this class run notifyChanged afterwards.
        listModel.addElement(file);
    }

    public void setFiles(List<File> files) {
        // Replaces the content without checking the limit or calling notifyChanged, so loading
        // files is not reported as an edit.
        listModel.clear();
        for (File file : files) {
            listModel.addElement(file);
        }
        updateButtons();
    }

    /**
     * A copy of the files in list order.
     */
    public List<File> getFiles() {
        List<File> files = new ArrayList<File>();
        for (int i = 0; i < listModel.getSize(); i++) {
            files.add((File)listModel.get(i));
        }
        return files;
    }

    public int getFileCount() {
        return listModel.getSize();
    }

    /**
     * The component over which dialogs are shown.
     */
    public Component getParentComponent() {
        return parentComponent;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        list.setEnabled(enabled);
        // Recomputing the button states keeps them off while disabled and restores them from the
        // list when re-enabled.
        updateButtons();
    }
}

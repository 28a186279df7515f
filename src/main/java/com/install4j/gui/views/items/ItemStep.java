/*
 * Shows a project's items as a wrapping Swing list whose row 0 acts as an "add new" entry, and
 * ties that list to item actions, a context menu, a section menu, toolbar buttons and
 * drag-and-drop reordering. Actions are built in preInit, and the widgets, menus and toolbar that
 * use them are built in initComponents; postInit then registers the listeners and key bindings.
 * User commands and drops go to the ItemListModel built by the subclass, which changes the items.
 * Selection state enables or disables the actions, and a persisted per-type flag, flipped by
 * onToggle, decides whether IDs are shown.
 */
package com.install4j.gui.views.items;

import com.change.event.ItemChange;
import com.change.event.ChangeListener2;
import com.common.util.lang.StringJoiner;
import com.shared.lib.swing.KeyBindings;
import com.common.gui.components.ContextMenu;
import com.base.lib.swing.ShortcutMenu;
import com.install4j.Install4JUiSetup;
import com.install4j.config.CommonSettings;
import com.install4j.config.ProjectConfig;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.actions.SectionAction;
import com.install4j.gui.views.NavigationPanel;
import com.install4j.gui.views.tree.ToggleAction;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.MouseDragGestureRecognizer;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

/**
 * Subclasses supply the names, icons, list model, cell renderer and item count, and this base
 * class wires them into one view.
 */
public abstract class ItemStep extends NavigationPanel
        implements ActionListener, ListSelectionListener, ChangeListener2, DragGestureListener,
        DropTargetListener, ToggleAction.Owner {

    public final static Icon editIcon16 = Install4JUiSetup.loadIcon("item_edit_16.png");
    public final static Icon editIcon24 = Install4JUiSetup.loadIcon("item_edit_24.png");

    private final static Icon deleteIcon16 = Install4JUiSetup.loadIcon("item_delete_16.png");
    private final static Icon deleteIcon24 = Install4JUiSetup.loadIcon("item_delete_24.png");
    private final static Icon copyIcon16 = Install4JUiSetup.loadIcon("item_copy_16.png");
    private final static Icon copyIcon24 = Install4JUiSetup.loadIcon("item_copy_24.png");
    private final static Icon renameIcon16 = Install4JUiSetup.loadIcon("name_edit_16.png");
    private final static Icon renameIcon24 = Install4JUiSetup.loadIcon("name_edit_24.png");

    private final static KeyStroke newKeyStroke = ShortcutMenu.NEW_KEY_STROKE;
    private final static KeyStroke deleteKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
    private final static KeyStroke editKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    private final static KeyStroke copyKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_D, ShortcutMenu.SHORTCUT_MASK);
    private final static KeyStroke renameKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_R, ShortcutMenu.SHORTCUT_MASK);

    private JList list;
    private ItemListModel model;
    private JScrollPane scrollPane;
    private JPopupMenu popupMenu;

    private JMenu menu;
    private AbstractButton[] toolbarButtons;

    private ItemAction newAction;
    private ItemAction editAction;
    private ItemAction deleteAction;
    private ItemAction copyAction;
    private ItemAction renameAction;

    private ToggleAction toggleAction;
    private JCheckBoxMenuItem toggleMenuItem;

    /**
     * Mirrors the persisted show-ID setting for getTypeName(), and isIdShown() reports it to
     * subclasses.
     */
    private boolean optionEnabled;

    public ItemStep(ProjectFrame frame, SectionAction previousAction, SectionAction nextAction, SectionAction mainAction) {
        super(frame, previousAction, nextAction, mainAction);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The five ItemActions are built with this panel as their listener, so the source tells
        // which one fired, and each acts on the currently selected row. Rename calls toggleItemAt
        // on the model.
        Object source = e.getSource();

        if (source == editAction) {
            model.updateItemAt(list.getSelectedIndex());
        } else if (source == deleteAction) {
            model.deleteItem(list.getSelectedIndex());
        } else if (source == copyAction) {
            model.copyItem(list.getSelectedIndex());
        } else if (source == renameAction) {
            model.toggleItemAt(list.getSelectedIndex());
        } else if (source == newAction) {
            model.addItem();
        }
    }

    @Override
    public void onItemChange(ItemChange oe) {
        // Only full changes are handled here, and other item changes are ignored.
        if (oe.isFullChange()) {
            // The rows of the old project's items are removed and those of the new project's added.
            int destIndex = getItemCount((ProjectConfig) oe.getNewValue());
            int sourceIndex = getItemCount((ProjectConfig) oe.getOldValue());
            model.notifyItemsMoved(sourceIndex, destIndex);
        }
    }

    public JList getItemList() {
        return list;
    }

    public ItemListModel getListModel() {
        return model;
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
        // Row 0 is the add entry and cannot be dragged, and a miss returns -1, so only rows from 1
        // up start a drag. The transferable carries the row index.
        int draggedIndex = list.locationToIndex(dragGestureEvent.getDragOrigin());
        if (draggedIndex > 0) {
            dragGestureEvent.startDrag(null, new IndexTransferable(draggedIndex));
        }
    }

    @Override
    public void dragEnter(DropTargetDragEvent dropTargetDragEvent) {
        // Only drags that offer the index flavor are accepted. Feedback is updated even on
        // rejection.
        if (hasItemFlavor(dropTargetDragEvent.getCurrentDataFlavorsAsList())) {
            dropTargetDragEvent.acceptDrag(dropTargetDragEvent.getDropAction());
        } else {
            dropTargetDragEvent.rejectDrag();
        }
        updateDropFeedback(dropTargetDragEvent);
    }

    @Override
    public void dragOver(DropTargetDragEvent dropTargetDragEvent) {
        // Acceptance was decided in dragEnter, so this only re-rejects drags without the index
        // flavor while still moving the feedback marker.
        if (!hasItemFlavor(dropTargetDragEvent.getCurrentDataFlavorsAsList())) {
            dropTargetDragEvent.rejectDrag();
        }
        updateDropFeedback(dropTargetDragEvent);
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent) {
    }

    @Override
    public void dragExit(DropTargetEvent dropTargetEvent) {
        // A null event clears the drop marker.
        updateDropFeedback(null);
    }

    @Override
    public void drop(DropTargetDropEvent dropTargetDropEvent) {
        boolean success = false;
        // The transferred value is a row index, which only makes sense for a drag within this same
        // list, so non-local transfers are rejected.
        if (hasItemFlavor(dropTargetDropEvent.getCurrentDataFlavorsAsList())
                && dropTargetDropEvent.isLocalTransfer()) {
            dropTargetDropEvent.acceptDrop(dropTargetDropEvent.getDropAction());
            int sourceRow = -1;
            try {
                sourceRow = (Integer) dropTargetDropEvent.getTransferable().getTransferData(IndexTransferable.INDEX_FLAVOR);
            } catch (UnsupportedFlavorException | IOException ex) {
                // ignored
            }
            int destinationRow = dropIndexAt(dropTargetDropEvent.getLocation());
            boolean copy = dropTargetDropEvent.getDropAction() == DnDConstants.ACTION_COPY;
            // For a move toward the front, the target shifts one place right. For example,
            // dragging row 5 onto the right half of cell 2 gives dropIndexAt 2, which becomes 3,
            // so the item lands just after cell 2. Copies and forward moves keep the index as
            // computed.
            if (!copy && destinationRow < sourceRow) {
                destinationRow = destinationRow + 1;
            }
            // dropComplete reports the model's result, so a refused move ends the drag as failed.
            success = model.moveItem(sourceRow, destinationRow, copy);
        } else {
            dropTargetDropEvent.rejectDrop();
        }
        dropTargetDropEvent.dropComplete(success);
        updateDropFeedback(null);
    }

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        // No selection (-1) and the add row (0) both disable the item actions, because those need
        // a real item.
        boolean hasSelection = list.getSelectedIndex() > 0;
        editAction.setEnabled(hasSelection);
        deleteAction.setEnabled(hasSelection);
        copyAction.setEnabled(hasSelection);
        renameAction.setEnabled(hasSelection);
    }

    @Override
    public void updateView() {
        super.updateView();

        // The section menu and toolbar buttons are only installed in the frame while the content
        // is enabled.
        if (!isContentDisabled()) {
            ProjectFrame frame = getContext();
            frame.addExtraMenu(menu);
            frame.setExtraButtons(toolbarButtons);
        }
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        list.repaint();
    }

    public void selectIndex(int index) {
        list.setSelectedIndex(index);
    }

    protected abstract String getItemSingularName();

    protected abstract String getDisplayName();

    protected abstract String getItemPluralName();

    protected abstract String getShortName();

    protected abstract char getMnemonic();

    protected abstract ItemListModel createListModel();

    protected abstract ItemRenderer createController();

    protected abstract int getItemCount(ProjectConfig ic);

    protected abstract Icon getLargeIcon();

    protected abstract Icon getSmallIcon();

    protected abstract String getTypeName();

    protected boolean isIdShown() {
        return optionEnabled;
    }

    @Override
    protected void preInit() {
        super.preInit();

        // Edit, delete, copy and rename start disabled until valueChanged sees a real item
        // selected, while New stays enabled. initComponents and initKeyBindings use these fields,
        // so they must be created first.
        newAction = new ItemAction(this, getSmallIcon(), getLargeIcon(),
                "New " + StringJoiner.capitalize(getItemSingularName()), "Create a new " + getItemSingularName(), new String[]{"New", getDisplayName()}, newKeyStroke);
        editAction = new ItemAction(this, editIcon16, editIcon24,
                "Edit " + StringJoiner.capitalize(getItemSingularName()), "Edit the currently selected " + getItemSingularName(), new String[]{"Edit", getDisplayName()}, editKeyStroke);
        editAction.setEnabled(false);
        deleteAction = new ItemAction(this, deleteIcon16, deleteIcon24,
                "Delete " + StringJoiner.capitalize(getItemSingularName()), "Delete the currently selected "+ getItemSingularName(), new String[]{"Delete", getDisplayName()}, deleteKeyStroke);
        deleteAction.setEnabled(false);
        copyAction = new ItemAction(this, copyIcon16, copyIcon24,
                "Copy " + StringJoiner.capitalize(getItemSingularName()), "Create a copy of the currently selected " + getItemSingularName(), new String[]{"Copy", getDisplayName()}, copyKeyStroke);
        copyAction.setEnabled(false);
        renameAction = new ItemAction(this, renameIcon16, renameIcon24,
                "Rename " + StringJoiner.capitalize(getItemSingularName()), "Rename the currently selected " + getItemSingularName(), new String[]{"Rename", getDisplayName()}, renameKeyStroke);
        renameAction.setEnabled(false);

        toggleAction = new ToggleAction(getItemPluralName(), this);
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        // Read once here from the stored settings. After that, only onToggle changes
        // it.
        optionEnabled = CommonSettings.getInstance().isShowId(getTypeName());

        list = new JList();
        // HORIZONTAL_WRAP with a visible row count of -1 lets Swing fill each line with as many
        // cells as the viewport width allows, so the items appear as a grid.
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        model = createListModel();
        list.setModel(model);
        list.setCellRenderer(createController());
        list.setVisibleRowCount(-1);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The list is both drag source and drop target with this panel as the listener, so
        // drag-and-drop only reorders or copies within this list.
        Toolkit.getDefaultToolkit().createDragGestureRecognizer(MouseDragGestureRecognizer.class, DragSource.getDefaultDragSource(), list, DnDConstants.ACTION_COPY_OR_MOVE, this);
        new DropTarget(list, DnDConstants.ACTION_COPY_OR_MOVE, this);
        scrollPane = new JScrollPane(list);

        popupMenu = new ContextMenu();
        popupMenu.add(editAction);
        popupMenu.add(renameAction);
        popupMenu.addSeparator();
        popupMenu.add(deleteAction);
        popupMenu.add(copyAction);

        // The button starts in the persisted state so the toolbar matches optionEnabled from the
        // start.
        JToggleButton toggleButton = toggleAction.createToolbarButton(true);
        toggleButton.setSelected(optionEnabled);
        toolbarButtons = new AbstractButton[]{
                editAction.createToolButton(true),
                renameAction.createToolButton(true),
                markAsSpacer(deleteAction.createToolButton(true)),
                copyAction.createToolButton(true),
                markAsSpacer(toggleButton)
        };

        toggleMenuItem = new JCheckBoxMenuItem((String) toggleAction.getValue(Action.NAME), (Icon) toggleAction.getValue(Action.SMALL_ICON));
        // Sharing the button's model keeps the menu item and toolbar button checked together.
        toggleMenuItem.setModel(toggleButton.getModel());

        menu = new ShortcutMenu(getShortName());
        menu.setMnemonic(getMnemonic());
        menu.add(newAction);
        menu.addSeparator();
        menu.add(editAction);
        menu.add(renameAction);
        menu.addSeparator();
        menu.add(deleteAction);
        menu.add(copyAction);
        menu.addSeparator();
        menu.add(toggleMenuItem);
    }

    /**
     * Marks the button with the "spacer" client property and returns the same button, so it can be
     * used inline in the toolbar array.
     */
    private AbstractButton markAsSpacer(AbstractButton button) {
        button.putClientProperty("spacer", Boolean.TRUE);
        return button;
    }

    @Override
    protected void postInit() {
        super.postInit();

        // Registers this panel as a modified listener on the frame.
        getContext().addModifiedListener(this);

        list.addListSelectionListener(this);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                handleMouse(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                handleMouse(e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                int selectedIndex = list.getSelectedIndex();
                // Only a double click on the already selected cell counts, so a double click on
                // empty space, which locationToIndex maps to the nearest cell, does nothing.
                if (e.getClickCount() == 2 && list.locationToIndex(e.getPoint()) == selectedIndex) {
                    if (list.getSelectedIndex() == 0) {
                        model.addItem();
                    } else {
                        model.updateItemAt(selectedIndex);
                    }
                }
            }
        });
        list.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int selectedIndex = list.getSelectedIndex();
                int keyCode = e.getKeyCode();
                // The edit action, whose keystroke is Enter, is disabled when row 0 is selected,
                // so this listener handles Enter there by adding a new item instead.
                if (selectedIndex == 0 && keyCode == KeyEvent.VK_ENTER) {
                    model.addItem();
                }
            }
        });

        initKeyBindings();
    }

    /**
     * Binds each action to the list while it has focus. Subclasses can override this to add
     * bindings of their own.
     */
    protected void initKeyBindings() {
        KeyBindings.bind(JComponent.WHEN_FOCUSED, list, newAction);
        KeyBindings.bind(JComponent.WHEN_FOCUSED, list, editAction);
        KeyBindings.bind(JComponent.WHEN_FOCUSED, list, renameAction);
        KeyBindings.bind(JComponent.WHEN_FOCUSED, list, deleteAction);
        KeyBindings.bind(JComponent.WHEN_FOCUSED, list, copyAction);
        KeyBindings.bind(JComponent.WHEN_FOCUSED, list, toggleAction);
    }

    public void onToggle() {
        // The new state is saved to the settings under getTypeName(), so it persists beyond this
        // view.
        optionEnabled = !optionEnabled;

        CommonSettings.getInstance().setShowId(optionEnabled, getTypeName());

        toggleMenuItem.setSelected(optionEnabled);
        // refreshAll makes the model re-render its rows so that the new isIdShown value takes
        // effect.
        getListModel().refreshAll();
    }

    @Override
    protected JPanel createContentPanel() {
        JPanel contentPanel = super.createContentPanel();

        // MigLayout insets run top, left, bottom, right, so the bottom margin is 1 pixel. The
        // single growing cell lets the scroll pane fill the panel.
        contentPanel.setLayout(new MigLayout("insets 5 5 1 5", "[grow]", "[grow]"));
        contentPanel.add(scrollPane, "grow");

        return contentPanel;
    }

    private void handleMouse(MouseEvent e) {
        // we do not process press or release, only popupTrigger
        if (!e.isPopupTrigger())
            return;

        int index = list.locationToIndex(e.getPoint());
        // locationToIndex returns the nearest cell even for a point past the last one, so the
        // bounds check keeps the popup to clicks on an actual item row above 0. The row is
        // selected first so the menu's actions apply to it.
        if (index > 0 && list.getCellBounds(index, index).contains(e.getPoint())) {
            list.setSelectedIndex(index);
            popupMenu.show(list, e.getX(), e.getY());
        }
    }

    private boolean hasItemFlavor(List<DataFlavor> dataFlavors) {
        for (DataFlavor dataFlavor : dataFlavors) {
            // The flavors are compared by identity, so only the INDEX_FLAVOR instance itself
            // matches, not an equal copy.
            if (dataFlavor == IndexTransferable.INDEX_FLAVOR) {
                return true;
            }
        }
        return false;
    }

    private void updateDropFeedback(DropTargetDragEvent e) {
        Object feedbackValue = null;
        if (e != null) {
            // The renderer is the ItemRenderer from createController, and it is given the element
            // at the drop index so it can draw the drop position, then the list is repainted.
            int feedbackIndex = dropIndexAt(e.getLocation());
            feedbackValue = model.getElementAt(feedbackIndex);
        }
        ((ItemRenderer) list.getCellRenderer()).setFeedbackValue(feedbackValue);
        list.repaint();
    }

    // the left half of a cell maps to the preceding index, the right half to the cell itself
    private int dropIndexAt(Point location) {
        int index = list.locationToIndex(location);
        Rectangle cellBounds = list.getCellBounds(index, index);
        // For example, a cell with x=100 and width 80 has midX 140, so a drop at x=130 gives
        // index-1 and a drop at x=150 gives index.
        int midX = cellBounds.x + cellBounds.width / 2;
        // Pointing at row 0 or at a point that maps to no row returns 0, so nothing can be placed
        // before the add entry.
        if (index < 1) {
            return 0;
        } else if (location.getX() <= midX) {
            return index - 1;
        } else {
            return index;
        }
    }

}

/*
 * List model that shows an ItemStep's items while the item storage itself lives in subclasses
 * behind the abstract hooks. The public methods take list indices and subtract one before calling
 * a hook, because list index 0 is the owning ItemStep. After a hook reports success, the method
 * fires the matching list event and selects a row through the owner; delete, copy and move also
 * mark the project frame as modified.
 */
package com.install4j.gui.views.items;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;
import com.install4j.gui.views.tree.DialogUtil;

import javax.swing.AbstractListModel;
import javax.swing.JOptionPane;

// List index 0 holds the item type itself; real items start at index 1.
public abstract class ItemListModel extends AbstractListModel implements DialogUtil.IdValidator {
    private ItemStep owner;

    protected ItemListModel(ItemStep owner) {
        this.owner = owner;
    }

    /**
     * canAddItem must already have appended the new item when it returns true, because the last
     * list index, getSize() - 1, is announced as added and selected.
     */
    public void addItem() {
        if (canAddItem()) {
            int index = getSize() - 1;
            fireIntervalAdded(this, index, index);
            owner.selectIndex(index);
        }
    }

    public void refreshAll() {
        if (getSize() > 0) {
            fireContentsChanged(this, 0, getSize() - 1);
        }
    }

    public void updateItemAt(int index) {
        updateItem(index - 1);
        fireContentsChanged(this, index, index);
    }

    public void toggleItemAt(int index) {
        toggleItem(index - 1);
        fireContentsChanged(this, index, index);
    }

    /**
     * The user is asked first, and any answer other than the first choice, Yes, leaves the list
     * untouched. After removal the selection stays at the same index, clamped to the last row:
     * deleting index 4 of 5 rows leaves 4 rows and selects index 3.
     */
    public void deleteItem(int index) {
        if (index == 0) {
            throw new RuntimeException("index 0 cannot be deleted");
        }
        if (Install4JUiSetup.chooseFromList(owner.getContext(), "Really delete " + owner.getItemSingularName() + " '" + getItemName(index - 1) + "' ?",
                new String[]{"Yes", "No"}, JOptionPane.QUESTION_MESSAGE) != 0) {
            return;
        }
        boolean removed = removeItem(index - 1);
        if (removed) {
            fireIntervalRemoved(this, index, index);
            getDocument().setModified(true);
            owner.selectIndex(Math.min(getSize() - 1, index));
        }
    }

    public void copyItem(int index) {
        if (index == 0) {
            throw new RuntimeException("index 0 cannot be copied");
        }

        // The duplicate is appended at the end, so its list index is the new getSize() - 1 rather
        // than the position next to the source.
        boolean duplicated = duplicateItem(index - 1);
        if (duplicated) {
            index = getSize() - 1;
            fireIntervalAdded(this, index, index);
            owner.selectIndex(index);
            getDocument().setModified(true);
        }
    }

    /**
     * Dropping an item on its own place without duplicating counts as success and fires nothing.
     * When duplicating, no removal is fired and the selection goes to to + 1 instead of to.
     */
    public boolean moveItem(int from, int to, boolean duplicate) {
        if (!duplicate && from == to)
            return true;
        boolean moved = relocateItem(from - 1, to - 1, duplicate);
        if (moved) {
            if (!duplicate)
                fireIntervalRemoved(this, from, from);
            int selectedIndex = to;
            if (duplicate)
                selectedIndex++;
            fireIntervalAdded(this, to, to);
            owner.selectIndex(selectedIndex);
            getDocument().setModified(true);
        }
        return moved;
    }

    protected abstract String getItemName(int index);

    protected abstract boolean canAddItem();

    protected abstract void updateItem(int index);

    protected abstract boolean removeItem(int index);

    protected abstract boolean duplicateItem(int index);

    protected abstract boolean toggleItem(int index);

    protected abstract boolean relocateItem(int from, int to, boolean duplicate);

    public Object getElementAt(int index) {
        if (index != 0) {
            throw new RuntimeException("ItemListModel can only handle index 0");
        } else {
            return owner;
        }
    }

    public void notifyItemsMoved(int from, int to) {
        fireIntervalRemoved(this, 1, from + 1);
        fireIntervalAdded(this, 1, to + 1);
    }

    protected ItemStep getItemType() {
        return owner;
    }

    /**
     * Tries 'Copy of X' first, then 'Copy (2) of X', 'Copy (3) of X' and so on until
     * isNameAvailable accepts one.
     */
    protected String createCopyName(String sourceName) {
        String dupName = "Copy of " + sourceName;

        if (!isNameAvailable(dupName, null)) {
            int count = 2;
            do {
                dupName = "Copy (" + (count++) + ") of " + sourceName;
            } while (!isNameAvailable(dupName, null));
        }
        return dupName;
    }

    /**
     * Keeps the source name if it is free; otherwise it appends ' (2)', ' (3)' and so on, so a
     * taken 'Setup' gives 'Setup (2)'.
     */
    protected String createUniqueName(String sourceName) {
        String dupName = sourceName;

        if (!isNameAvailable(dupName, null)) {
            int count = 2;
            do {
                dupName = sourceName + " (" + (count++) + ")";
            } while (!isNameAvailable(dupName, null));
        }
        return dupName;
    }

    protected ProjectFrame getDocument() {
        return owner.getContext();
    }

}

/*
 * Serves the items of a JIDE CheckBoxList as a fixed list model and maps the list's checked
 * indices back to items. The items are copied at construction, so later changes to the caller's
 * list don't reach the model.
 */
package com.ui.core.components.list;

import com.jidesoft.swing.CheckBoxList;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * The items of a check box list, with access to the checked items in list order.
 */
public class CheckBoxListModel<T> extends AbstractListModel {

    private List<T> items;
    private CheckBoxList list;

    public CheckBoxListModel(List<T> items, CheckBoxList list) {
        this.items = new ArrayList<T>(items);
        this.list = list;
    }

    public int getSize() {
        return items.size();
    }

    public Object getElementAt(int index) {
        return items.get(index);
    }

    public List<T> getCheckedItems() {
        List<T> checkedItems = new ArrayList<T>();
        // Indices outside the range of the copied items are skipped. The result follows the order
        // of the indices the list returns.
        for (int index : list.getCheckBoxListSelectedIndices()) {
            if (index >= 0 && index < items.size()) {
                checkedItems.add(items.get(index));
            }
        }
        return checkedItems;
    }
}

package com.common.framework.gui.checkable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * An item of a check box list: a value with an icon, a checked and an enabled state.
 */
public class MediaSets<T> {

    private T value;
    private Icon icon;
    private boolean checked;
    private boolean enabled = true;
    private JComponent list;

    public MediaSets(T value, Icon icon, boolean checked, JComponent list) {
        this.value = value;
        this.icon = icon;
        this.checked = checked;
        this.list = list;
    }

    /**
     * Creates unchecked-or-checked items without icons for the available values; values in the
     * selected list are checked.
     */
    public static <T> List<MediaSets<T>> createItems(List<T> available, List<T> selected, JComponent list) {
        return createItems(available, null, selected, list);
    }

    /**
     * Creates items for the available values with the icon at the same index; values in the
     * selected list are checked. icons may be null.
     */
    public static <T> List<MediaSets<T>> createItems(List<T> available, List<Icon> icons, List<T> selected, JComponent list) {
        List<MediaSets<T>> items = new ArrayList<MediaSets<T>>(available.size());
        for (int i = 0; i < available.size(); i++) {
            T value = available.get(i);
            Icon icon = icons != null && i < icons.size() ? icons.get(i) : null;
            items.add(new MediaSets<T>(value, icon, selected != null && selected.contains(value), list));
        }
        return items;
    }

    /**
     * Returns a list with the same icon count times.
     */
    public static List<Icon> createIcons(Icon icon, int count) {
        return new ArrayList<Icon>(Collections.nCopies(count, icon));
    }

    /**
     * The values of the checked items, in list order.
     */
    public static <T> List<T> getSelectedItems(List<MediaSets<T>> items) {
        List<T> values = new ArrayList<T>();
        if (items != null) {
            for (MediaSets<T> item : items) {
                if (item.isChecked()) {
                    values.add(item.getValue());
                }
            }
        }
        return values;
    }

    public T getValue() {
        return value;
    }

    public Icon getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        if (list != null) {
            list.repaint();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (list != null) {
            list.repaint();
        }
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

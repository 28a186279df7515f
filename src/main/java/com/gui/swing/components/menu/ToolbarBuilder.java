package com.gui.swing.components.menu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Collects the entries of a menu in ordered groups. Entries of a group keep the order in which
 * they were added; groups are ordered by their key. Separators at the start or end and doubled
 * separators are left out when the menu is filled.
 */
public class ToolbarBuilder {
    public static final int SECTION_PRIMARY = 100;
    public static final int SECTION_SECONDARY = 200;
    public static final int SECTION_TERTIARY = 300;

    public static final int MAIN_GROUP = 100;
    public static final int SETTINGS_GROUP = 150;
    public static final int SEARCH_GROUP = 200;
    public static final int DEFAULT_GROUP = 500;
    public static final int DEFAULT_POSITION = DEFAULT_GROUP;
    public static final int HELP_GROUP = 900;

    public static final int GROUP = 100;
    public static final int GROUP_INSERT = 100;
    public static final int GROUP_EDIT = 200;

    public static final int ACTIONS_SECTION = 100;
    public static final int EDIT_SECTION = 200;
    public static final int VIEW_SECTION = 300;

    private static final Object SEPARATOR = new Object();

    private final Map<Integer, List<Object>> groups = new TreeMap<Integer, List<Object>>();

    public ToolbarBuilder() {
    }

    public void addAction(Action action, int group) {
        getGroup(group).add(action);
    }

    /**
     * Adds a menu item, a sub menu or another component.
     */
    public void addComponent(JComponent component, int group) {
        getGroup(group).add(component);
    }

    public void addSeparator(int group) {
        getGroup(group).add(SEPARATOR);
    }

    /**
     * The menu items for a menu bar; separators are left out.
     */
    public JMenuItem[] createMenuItems() {
        List<JMenuItem> items = new ArrayList<JMenuItem>();
        for (Object entry : getEntries()) {
            if (entry instanceof Action) {
                items.add(new JMenuItem((Action)entry));
            } else if (entry instanceof JMenuItem) {
                items.add((JMenuItem)entry);
            }
        }
        return items.toArray(new JMenuItem[items.size()]);
    }

    /**
     * Adds the entries to a menu or a popup menu.
     */
    public void fillMenu(JComponent menu) {
        for (Object entry : getEntries()) {
            if (entry == SEPARATOR) {
                if (menu instanceof JMenu) {
                    ((JMenu)menu).addSeparator();
                } else {
                    menu.add(new JPopupMenu.Separator());
                }
            } else if (entry instanceof Action) {
                menu.add(new JMenuItem((Action)entry));
            } else {
                menu.add((JComponent)entry);
            }
        }
    }

    private List<Object> getGroup(int group) {
        List<Object> entries = groups.get(group);
        if (entries == null) {
            entries = new ArrayList<Object>();
            groups.put(group, entries);
        }
        return entries;
    }

    private List<Object> getEntries() {
        List<Object> entries = new ArrayList<Object>();
        for (List<Object> group : groups.values()) {
            for (Object entry : group) {
                if (entry == SEPARATOR && (entries.isEmpty() || entries.get(entries.size() - 1) == SEPARATOR)) {
                    continue;
                }
                entries.add(entry);
            }
        }
        if (!entries.isEmpty() && entries.get(entries.size() - 1) == SEPARATOR) {
            entries.remove(entries.size() - 1);
        }
        return entries;
    }
}

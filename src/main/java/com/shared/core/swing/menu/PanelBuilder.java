/*
 * Buttons, separators and spaces are queued under integer group keys, and each build turns the
 * queue into a new Box, walking groups in ascending key order and each group in insertion order.
 * Separators are filtered while building, so none leads the bar and no two stand together. The
 * constructor's orientation is only the default for build(); buildHorizontal and buildVertical
 * choose their own.
 */
package com.shared.core.swing.menu;

import com.base.lib.swing.BaseAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * Collects the buttons of a button bar in ordered groups and builds the bar as a row or a column.
 * Entries of a group keep the order in which they were added; groups are ordered by their key.
 * Actions become tool bar buttons.
 */
public class PanelBuilder {
    /**
     * Several names share one value and so fill the same group: BUTTON_CONSTRAINT equals PRIMARY,
     * and DEFAULT, DEFAULT_BUTTON, REGULAR and ITEM_CONSTRAINT equal DEFAULT_GROUP. An entry in
     * HELP_GROUP (900) follows one in EDIT_GROUP (300) whatever the order of the add calls.
     */
    public static final int PRIMARY = 100;
    public static final int BUTTON_CONSTRAINT = PRIMARY;
    public static final int DEFAULT_GROUP = 200;
    public static final int DEFAULT = DEFAULT_GROUP;
    public static final int DEFAULT_BUTTON = DEFAULT_GROUP;
    public static final int REGULAR = DEFAULT_GROUP;
    public static final int ITEM_CONSTRAINT = DEFAULT_GROUP;
    public static final int EDIT_GROUP = 300;
    public static final int HELP_GROUP = 900;
    public static final int TRAILING = 1000;

    private static final int GAP = 10;
    /**
     * Markers compared by identity in build; they are never added to the box themselves.
     */
    private static final Object SEPARATOR = new Object();
    private static final Object GLUE = new Object();
    private static final Object STRUT = new Object();

    private final boolean horizontal;
    private final Map<Integer, List<Object>> groups = new TreeMap<Integer, List<Object>>();

    /**
     * @param horizontal true for a row of buttons, false for a column
     */
    public PanelBuilder(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public void addAction(Action action, int group) {
        getGroup(group).add(action);
    }

    public void addComponent(JComponent component, int group) {
        getGroup(group).add(component);
    }

    public void addSeparator(int group) {
        getGroup(group).add(SEPARATOR);
    }

    /**
     * Adds flexible space that pushes the following entries to the end of the bar.
     */
    public void addGlue(int group) {
        getGroup(group).add(GLUE);
    }

    /**
     * Adds a fixed space.
     */
    public void addGap(int group) {
        getGroup(group).add(STRUT);
    }

    public Box build() {
        return build(horizontal);
    }

    public Box buildHorizontal() {
        return build(true);
    }

    public Box buildVertical() {
        return build(false);
    }

    private Box build(boolean horizontal) {
        Box box = horizontal ? Box.createHorizontalBox() : Box.createVerticalBox();
        // Starting as if a separator came before drops a separator at the very start of the bar.
        boolean previousSeparator = true;
        for (List<Object> group : groups.values()) {
            for (Object entry : group) {
                if (entry == SEPARATOR) {
                    // A separator right after another one is dropped, even across group
                    // boundaries.
                    if (!previousSeparator) {
                        JSeparator separator = new JSeparator(horizontal ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL);
                        // Caps the thickness at 8 pixels so the box layout does not stretch the
                        // separator into the free space.
                        separator.setMaximumSize(horizontal ? new java.awt.Dimension(8, Short.MAX_VALUE) : new java.awt.Dimension(Short.MAX_VALUE, 8));
                        box.add(separator);
                        previousSeparator = true;
                    }
                    continue;
                }
                if (entry == GLUE) {
                    box.add(horizontal ? Box.createHorizontalGlue() : Box.createVerticalGlue());
                } else if (entry == STRUT) {
                    box.add(horizontal ? Box.createHorizontalStrut(GAP) : Box.createVerticalStrut(GAP));
                } else if (entry instanceof Action) {
                    // A new tool button is made on every build, while a component from
                    // addComponent is the same instance each time, so a second build moves it into
                    // the newer box.
                    box.add(BaseAction.createToolButton((Action)entry));
                } else {
                    JComponent component = (JComponent)entry;
                    if (component instanceof AbstractButton) {
                        // Centers buttons across the box, which matters when they stack in a
                        // vertical box.
                        component.setAlignmentX(0.5f);
                    }
                    box.add(component);
                }
                // Glue and gaps count as content, so a separator after them is still shown.
                previousSeparator = false;
            }
        }
        return box;
    }

    /**
     * Creates the group's list on first use.
     */
    private List<Object> getGroup(int group) {
        List<Object> entries = groups.get(group);
        if (entries == null) {
            entries = new ArrayList<Object>();
            groups.put(group, entries);
        }
        return entries;
    }
}

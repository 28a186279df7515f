package com.gui.swing.components;

import com.base.lib.swing.BaseAction;
import com.toolkit.core.common.IconMode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Menu items for choosing the icon mode of a tool bar. Subclasses store the choice and name the
 * tool bar.
 */
public abstract class ToolbarIconStyleChooser implements ActionListener {
    private final Map<Object, IconMode> itemModes = new HashMap<Object, IconMode>();

    protected abstract void storeStyle(IconMode style);

    protected abstract IconMode loadStyle();

    /**
     * The name of the tool bar, as used for BaseAction.applyIconMode.
     */
    protected abstract String getContextName();

    /**
     * Adds one radio button item for each icon mode to the menu. The stored mode is selected.
     */
    public void addMenuItems(JMenu menu) {
        ButtonGroup group = new ButtonGroup();
        IconMode current = loadStyle();
        for (IconMode mode : IconMode.values()) {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(mode.toString(), mode == current);
            item.addActionListener(this);
            group.add(item);
            menu.add(item);
            itemModes.put(item, mode);
        }
    }

    public void actionPerformed(ActionEvent e) {
        IconMode mode = itemModes.get(e.getSource());
        if (mode != null && mode != loadStyle()) {
            storeStyle(mode);
            BaseAction.applyIconMode(getContextName(), mode);
            BaseAction.updateActions(getContextName());
        }
    }
}

package com.install4j.gui;

import com.gui.swing.components.ToolbarIconStyleChooser;
import com.toolkit.core.common.IconMode;
import com.install4j.config.CommonSettings;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Gives the main tool bar a context menu for choosing its icon mode, which is stored in the common
 * settings.
 */
public class ToolBarStyler extends ToolbarIconStyleChooser {

    public void apply(JToolBar toolBar) {
        JMenu menu = new JMenu("Toolbar Icons");
        addMenuItems(menu);
        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(menu);
        toolBar.setComponentPopupMenu(popupMenu);
    }

    @Override
    protected void storeStyle(IconMode style) {
        CommonSettings.getInstance().setMainFrameIconMode(style);
    }

    @Override
    protected IconMode loadStyle() {
        return CommonSettings.getInstance().getMainFrameIconMode();
    }

    @Override
    protected String getContextName() {
        return null;
    }
}

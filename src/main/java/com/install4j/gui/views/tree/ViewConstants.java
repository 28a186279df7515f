package com.install4j.gui.views.tree;

import com.base.lib.swing.ShortcutMenu;
import com.install4j.Install4JUiSetup;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Icon and shortcut of the buttons that switch the display of IDs, the same as those of
 * ToggleAction.
 */
public class ViewConstants {
    public static final Icon SHOW_IDS_ICON = Install4JUiSetup.loadIcon("id_16.png");
    public static final KeyStroke SHOW_IDS_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_K, ShortcutMenu.MENU_SHORTCUT_MASK | InputEvent.SHIFT_MASK);
}

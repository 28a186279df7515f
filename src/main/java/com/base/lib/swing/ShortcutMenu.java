package com.base.lib.swing;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.KeyStroke;

/**
 * A menu for menu bars and sub menus. It also holds the platform's menu shortcut modifier (Ctrl,
 * or Command on macOS) under several names, and the shared key for adding new entries.
 * Mnemonics are not used on macOS.
 */
public class ShortcutMenu extends JMenu {
    public static final int SHORTCUT_MASK = getShortcutMask();
    public static final int MENU_SHORTCUT_MASK = SHORTCUT_MASK;
    public static final int modifierMask = SHORTCUT_MASK;
    public static final int MENU_MASK = SHORTCUT_MASK;
    public static final int MASK = SHORTCUT_MASK;
    public static final int MODIFIER = SHORTCUT_MASK;
    public static final int MODIFIER_MASK = SHORTCUT_MASK;
    public static final int SHORTCUT_MODIFIER = SHORTCUT_MASK;

    /**
     * The key for adding new entries to lists and trees.
     */
    public static final KeyStroke NEW_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0);
    public static final KeyStroke NEW_KEY_STROKE = NEW_KEY;
    public static final KeyStroke ADD_ACCELERATOR = NEW_KEY;
    public static final KeyStroke SHORTCUT = NEW_KEY;

    private static final boolean MAC_OS = System.getProperty("os.name", "").toLowerCase().startsWith("mac");

    public ShortcutMenu(String text) {
        super(text);
    }

    @Override
    public void setMnemonic(char mnemonic) {
        if (!MAC_OS) {
            super.setMnemonic(mnemonic);
        }
    }

    @Override
    public void setMnemonic(int mnemonic) {
        if (!MAC_OS) {
            super.setMnemonic(mnemonic);
        }
    }

    private static int getShortcutMask() {
        if (GraphicsEnvironment.isHeadless()) {
            return InputEvent.CTRL_MASK;
        }
        return Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    }
}

/*
 * Action labelled "Show IDs" that calls its owner's onToggle, then fires a "toggled" property
 * change. It can build a toolbar toggle button bound to it, showing its small or large icon.
 */
package com.install4j.gui.views.tree;

import com.base.lib.swing.BaseAction;
import com.base.lib.swing.ShortcutMenu;
import com.install4j.Install4JUiSetup;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

public class ToggleAction extends BaseAction {
    public static final String TOGGLED_PROPERTY = "toggled";

    /**
     * Menu shortcut modifier plus Shift plus K.
     */
    private static final KeyStroke SHORTCUT = KeyStroke.getKeyStroke(KeyEvent.VK_K, ShortcutMenu.MENU_SHORTCUT_MASK | InputEvent.SHIFT_MASK);
    private static final Icon SMALL_ICON = Install4JUiSetup.loadIcon("id_16.png");
    private static final Icon LARGE_ICON = Install4JUiSetup.loadIcon("id_24.png");

    private Owner handler;

    public ToggleAction(String item, Owner handler) {
        this.handler = handler;
        putValue(Action.NAME, "Show IDs");
        putValue(Action.SHORT_DESCRIPTION, "Show the IDs of all " + item);
        putValue(Action.SMALL_ICON, SMALL_ICON);
        // Stored under a custom key and read back by createToolbarButton when the large icon is
        // requested.
        putValue("largeIcon", LARGE_ICON);
        putValue(Action.ACCELERATOR_KEY, SHORTCUT);
        // Toolbar label split into two words.
        putValue("toolbarText", new String[]{"Show", "IDs"});
    }

    public void actionPerformed(ActionEvent actionEvent) {
        handler.onToggle();
        // Both values are null, and PropertyChangeSupport skips its equality check in that case,
        // so listeners are notified on every toggle.
        firePropertyChange(TOGGLED_PROPERTY, null, null);
    }

    /**
     * Tool bar button that shows the toggled state; its model can be shared with a check box menu
     * item.
     */
    public JToggleButton createToolbarButton(boolean largeIcon) {
        JToggleButton button = new JToggleButton(this);
        button.setFocusable(false);
        button.setRolloverEnabled(true);
        // The toolbar button shows only its icon, without the action name.
        button.setHideActionText(true);
        if (largeIcon) {
            // The large icon replaces the small one taken from the action.
            button.setIcon((Icon) getValue("largeIcon"));
        }
        return button;
    }

    public interface Owner {
        public void onToggle();
    }
}

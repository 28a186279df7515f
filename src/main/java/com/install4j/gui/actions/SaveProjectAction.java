/*
 * Save action that is enabled only while the project reports a modification: it starts disabled,
 * registers itself with the project window as a modified listener, and on each change event sets
 * its enabled state from isModified. Activation calls saveProject(true) on the window.
 */
package com.install4j.gui.actions;

import com.change.event.ChangeListener2;
import com.change.event.ItemChange;
import com.base.lib.swing.ShortcutMenu;
import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class SaveProjectAction extends BaseAction implements ChangeListener2 {
    private static final KeyStroke saveKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, ShortcutMenu.MENU_SHORTCUT_MASK);
    private static final Icon saveIcon = Install4JUiSetup.getIcon("save_16.png");
    private static final Icon saveLargeIcon = Install4JUiSetup.getIcon("save_24.png");

    private ProjectFrame mainWindow;

    public SaveProjectAction(ProjectFrame mainWindow) {
        this.mainWindow = mainWindow;
        putValue(Action.NAME, "Save Project");
        putValue(Action.SHORT_DESCRIPTION, "Save the current project to disk");
        putValue(Action.SMALL_ICON, saveIcon);
        putValue("largeIcon", saveLargeIcon);
        putValue(Action.ACCELERATOR_KEY, saveKeyStroke);
        putValue("toolbarText", new String[]{"Save", "Project"});
        // Disabled until the first change event reports a modification, so a newly created window
        // offers no save.
        setEnabled(false);
        // Registration must follow setEnabled(false); from here on the window's change events
        // drive the enabled state.
        mainWindow.addModifiedListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        mainWindow.saveProject(true);
    }

    /**
     * Mirrors the flag directly: true enables the action, false disables it again.
     */
    public void onItemChange(ItemChange event) {
        setEnabled(event.isModified());
    }
}

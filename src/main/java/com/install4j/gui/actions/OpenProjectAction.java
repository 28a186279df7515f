/*
 * File chooser action for opening a saved project. The constructor adds only the open accelerator
 * and a two-word toolbar caption; name, tooltip and icons are supplied through the
 * FileChooserAction overrides below. The starting directory lives in the shared CommonSettings
 * directory settings: getInitialDirectory reads the last directory and rememberDirectory writes a
 * new one.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.ShortcutMenu;
import com.install4j.Install4JApplication;
import com.install4j.Install4JUiSetup;
import com.install4j.config.CommonSettings;
import com.install4j.gui.ProjectFrame;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class OpenProjectAction extends FileChooserAction {
    private static final KeyStroke openKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_O, ShortcutMenu.MENU_SHORTCUT_MASK);
    private static final Icon openIcon = Install4JUiSetup.getIcon("open_16.png");
    private static final Icon openLargeIcon = Install4JUiSetup.getIcon("open_24.png");

    public OpenProjectAction(ProjectFrame mainWindow) {
        super(mainWindow);
        putValue(Action.ACCELERATOR_KEY, openKeyStroke);
        putValue("toolbarText", new String[]{"Open", "Project"});
    }

    @Override
    protected String getName() {
        return "Open Project";
    }

    @Override
    protected String getShortDescription() {
        return "Open a previously saved project";
    }

    @Override
    protected Icon getSmallIcon() {
        return openIcon;
    }

    @Override
    protected Icon getLargeIcon() {
        return openLargeIcon;
    }

    @Override
    protected File getInitialDirectory() {
        String lastPath = CommonSettings.getInstance().getDirectorySettings().getLastDirectory();
        // A blank or whitespace-only stored path, such as "  ", trims to length 0 and falls back
        // to the application's default project directory.
        if (lastPath.trim().length() == 0) {
            lastPath = Install4JApplication.getInstance().getDefaultProjectDirectory().getPath();
        }
        return new File(lastPath);
    }

    @Override
    protected void rememberDirectory(String newPath) {
        CommonSettings.getInstance().getDirectorySettings().setLastDirectory(newPath);
    }
}

/*
 * Toolbar and menu action bound to the menu shortcut mask plus E; the constructor sets label,
 * tooltip, two icons, the accelerator and a two-word toolbar caption, and each activation calls
 * resetProject on the project window.
 */
package com.install4j.gui.actions;

import com.base.lib.swing.ShortcutMenu;
import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.ProjectFrame;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class GenerateReportAction extends BaseAction {
    /**
     * Public icons readable by other classes; the large one comes from report_24.png, unlike the
     * _32 files the section actions use.
     */
    public static final Icon reportIcon = Install4JUiSetup.getIcon("report_16.png");
    public static final Icon reportLargeIcon = Install4JUiSetup.getIcon("report_24.png");
    private static final KeyStroke reportKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_E, ShortcutMenu.MENU_SHORTCUT_MASK);

    /**
     * Window whose resetProject is invoked on every activation; set once in the constructor.
     */
    private ProjectFrame mainWindow;

    public GenerateReportAction(ProjectFrame mainWindow) {
        this.mainWindow = mainWindow;
        putValue(Action.NAME, "Generate Project Report");
        putValue(Action.SHORT_DESCRIPTION, "Generate an HTML report for the current project and save it to disk");
        putValue(Action.SMALL_ICON, reportIcon);
        putValue("largeIcon", reportLargeIcon);
        putValue(Action.ACCELERATOR_KEY, reportKeyStroke);
        putValue("toolbarText", new String[]{"Project", "Report"});
    }

    public void actionPerformed(ActionEvent e) {
        mainWindow.resetProject();
    }
}

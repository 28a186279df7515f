/*
 * Button and F5 action that reloads its FileTreePanel's tree at once, without the staleness check
 * used when a dialog opens.
 */
package com.install4j.gui.views.filechooser;

import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class RefreshAction extends BaseAction {
    /**
     * The icon and keystroke are created once, at class load, and shared by every instance.
     */
    private static final Icon REFRESH_ICON = Install4JUiSetup.getIcon("refresh_16.png");
    private static final javax.swing.KeyStroke REFRESH_KEY = javax.swing.KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);

    private FileTreePanel treePanel;

    public RefreshAction(FileTreePanel treePanel) {
        this.treePanel = treePanel;

        putValue(NAME, "Refresh");
        putValue(SHORT_DESCRIPTION, "Refresh file tree from disk");
        putValue(SMALL_ICON, REFRESH_ICON);
        putValue(ACCELERATOR_KEY, REFRESH_KEY);
    }

    public void actionPerformed(ActionEvent event) {
        treePanel.refreshTree();
    }

}

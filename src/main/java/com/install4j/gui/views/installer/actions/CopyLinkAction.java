/*
 * Swing action labelled "Copy Link" with the link icon that forwards each invocation to the
 * ApplicationTreeView given at construction, which performs the copy itself.
 */
package com.install4j.gui.views.installer.actions;

import com.base.lib.swing.ShortcutMenu;
import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.applications.ApplicationTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class CopyLinkAction extends BaseAction {
    /**
     * Menu-shortcut modifier plus Alt plus C, so it stays apart from the plain copy shortcut;
     * every instance shares this one static KeyStroke.
     */
    private static final KeyStroke copyAccelerator = KeyStroke.getKeyStroke(KeyEvent.VK_C, ShortcutMenu.MENU_MASK | KeyEvent.ALT_MASK);

    private ApplicationTreeView linkSource;

    public CopyLinkAction(ApplicationTreeView source) {
        linkSource = source;
        putValue(NAME, "Copy Link");
        putValue(SMALL_ICON, Install4JUiSetup.linkIcon);
        putValue(ACCELERATOR_KEY, copyAccelerator);
    }

    public void actionPerformed(ActionEvent e) {
        linkSource.copyLink();
    }
}

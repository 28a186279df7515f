/*
 * Swing action labelled "Paste Link" with the link icon that forwards each invocation to the
 * ApplicationTreeView given at construction, which performs the paste itself.
 */
package com.install4j.gui.views.installer.actions;

import com.base.lib.swing.ShortcutMenu;
import com.base.lib.swing.BaseAction;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.applications.ApplicationTreeView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class PasteLinkAction extends BaseAction {
    /**
     * Menu-shortcut modifier plus Alt plus V, so it stays apart from the plain paste shortcut;
     * every instance shares this one static KeyStroke.
     */
    private static final KeyStroke pasteAccelerator = KeyStroke.getKeyStroke(KeyEvent.VK_V, ShortcutMenu.MENU_MASK | KeyEvent.ALT_MASK);

    private ApplicationTreeView linkSource;

    public PasteLinkAction(ApplicationTreeView source) {
        linkSource = source;
        putValue(NAME, "Paste Link");
        putValue(SMALL_ICON, Install4JUiSetup.linkIcon);
        putValue(ACCELERATOR_KEY, pasteAccelerator);
    }

    public void actionPerformed(ActionEvent e) {
        linkSource.pasteLink();
    }
}

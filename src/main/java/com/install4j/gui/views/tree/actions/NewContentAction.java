/*
 * Abstract base for actions that add new content: it puts the shared new-content icon and
 * ShortcutMenu's new-item key on the action. Its behaviour, refreshing the owner's content, comes
 * from NodeAction.
 */
package com.install4j.gui.views.tree.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.tree2.AbstractEntryTreePanel;
import com.base.lib.swing.ShortcutMenu;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public abstract class NewContentAction extends NodeAction {
    public static final KeyStroke NEW_CONTENT_KEY = ShortcutMenu.NEW_KEY;

    public NewContentAction(AbstractEntryTreePanel owner) {
        super(owner);
        putValue(SMALL_ICON, NEW_CONTENT_ICON);
        putValue(ACCELERATOR_KEY, NEW_CONTENT_KEY);
    }

    private static final Icon NEW_CONTENT_ICON = Install4JUiSetup.getIcon("new_content_16.png");

}

/*
 * Configures the tree action that ProgramGroupPanel.createExtraAction supplies for adding a file
 * link. It sets the menu name, the shared file icon, the tooltip and an N plus Shift accelerator,
 * and leaves what happens on invocation to NodeAction.
 */
package com.install4j.gui.views.installer.beaninfos.programgroup;

import com.base.lib.swing.ShortcutMenu;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.tree.actions.NodeAction;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class AddFileLinkAction extends NodeAction {
  private static final Icon FILE_ICON = Install4JUiSetup.loadIcon("file_16.png");
  private static final KeyStroke SHORTCUT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_N, ShortcutMenu.MODIFIER | InputEvent.SHIFT_MASK);


  public AddFileLinkAction(ProgramGroupPanel framework) {
    super(framework);
    putValue(Action.NAME, "Add File Link");
    putValue(Action.SMALL_ICON, FILE_ICON);
    putValue(Action.SHORT_DESCRIPTION, "Add a file link to the program group");
    putValue(Action.ACCELERATOR_KEY, SHORTCUT_KEY);
  }
}

/*
 * Swing action that asks the owning tree panel to activate the selected entry, bound to Enter. It
 * tells the panel whether a keystroke or a button started it, so the panel can react to each
 * differently.
 */
package com.install4j.gui.views.tree.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.tree2.AbstractEntryTreePanel;
import com.install4j.gui.views.tree2.TriggerType;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.KeyStroke;

public class EditEntryAction extends TreeEntryAction {

    public EditEntryAction(AbstractEntryTreePanel owner) {
        super(owner);
        putValue(NAME, "Edit Entry");
        putValue(SMALL_ICON, EDIT_ICON_SMALL);
        // Stored under the custom "largeIcon" key rather than a standard Action key, so only code
        // that reads that key uses it.
        putValue("largeIcon", EDIT_ICON_LARGE);
        putValue(SHORT_DESCRIPTION, "Edit entry");
        putValue(ACCELERATOR_KEY, EDIT_KEY);
        setEnabled(false);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A JTree event source is taken as the Enter accelerator, and any other source as a button
        // click.
        TriggerType triggerType = e.getSource() instanceof JTree ? TriggerType.ACCELERATOR : TriggerType.BUTTON;
        getOwner().activate(triggerType);
    }

    private static final KeyStroke EDIT_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

    private static final Icon EDIT_ICON_SMALL = Install4JUiSetup.getIcon("item_edit_16.png");
    private static final Icon EDIT_ICON_LARGE = Install4JUiSetup.getIcon("item_edit_24.png");

}

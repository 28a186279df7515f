/*
 * Swing action that deletes the selected tree entry by calling the owning panel's deleteSelected.
 * It is bound to the plain Delete key.
 */
package com.install4j.gui.views.tree.actions;

import com.install4j.gui.views.tree2.AbstractEntryTreePanel;
import com.shared.lib.swing.ResourceLoader;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class DeleteEntryAction extends TreeEntryAction {
    public DeleteEntryAction(AbstractEntryTreePanel owner) {
        super(owner);
        putValue(NAME, "Delete Entry");
        putValue(SMALL_ICON, DELETE_ICON);
        putValue(SHORT_DESCRIPTION, "Delete entry");
        putValue(ACCELERATOR_KEY, DELETE_KEY);
        // Starts disabled, so neither the Delete key nor a bound button fires it until
        // setEnabled(true) is called.
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        getOwner().deleteSelected();
    }

    private static final KeyStroke DELETE_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
    private static final Icon DELETE_ICON = ResourceLoader.DELETE_ICON;

}

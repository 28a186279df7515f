/*
 * Toggle action for the editor's rectangular selection mode. Each trigger flips the mode, and
 * updateMenuItem lets a check-box menu item show the current state.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class RectangularSelectionAction extends BaseEditorAction<BaseEditor> {
    public RectangularSelectionAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Rectangular Selection");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    @Override
    protected String getShortcutName() {
        return "Toggle Rectangular Selection";
    }

    public void actionPerformed(ActionEvent e) {
        BaseEditor editor = getEditor();
        // Reads the current mode and sets the opposite, so two triggers restore the original mode.
        editor.setSelectionRectangular(!editor.isSelectionRectangular());
    }

    @Override
    public void updateMenuItem(JCheckBoxMenuItem menuItem) {
        // Copies the editor's current mode onto the item and changes nothing in the editor.
        menuItem.setSelected(getEditor().isSelectionRectangular());
    }
}

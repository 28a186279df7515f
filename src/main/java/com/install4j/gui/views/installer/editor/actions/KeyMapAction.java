/*
 * Editor action that runs the editor's editKeymap and then broadcasts a schema-changed event.
 * Actions whose listeners are registered with the same manager then refresh their accelerators.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.jidesoft.shortcut.ShortcutSchemaEvent;
import com.jidesoft.shortcut.ShortcutSchemaManager;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class KeyMapAction extends BaseEditorAction<BaseEditor> {
    /**
     * Event type that ShortcutListenerReference reacts to; it ignores all other types.
     */
    public static final int SHORTCUT_SCHEMA_CHANGED = 9199;

    public KeyMapAction(BaseEditor editor) {
        super(editor);
        putValue(Action.NAME, "Key Map");
        putValue(Action.SMALL_ICON, Install4JUiSetup.DEFAULT_ICON);
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().editKeymap();
        ShortcutSchemaManager manager = getShortcutSchemaManager2();
        // The event carries the active schema name and is fired only after editKeymap returns.
        manager.fireShortcutSchemaChanged(new ShortcutSchemaEvent(this, SHORTCUT_SCHEMA_CHANGED, manager.getActiveShortcutSchemaName()));
    }

    @Override
    protected String getShortcutName() {
        return "Key Map";
    }
}

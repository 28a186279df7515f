/*
 * Base for editor actions whose accelerator key is looked up live in the editor's active shortcut
 * schema instead of being stored. Each constructor registers a weakly held listener with the
 * schema manager. On a schema-changed event that listener makes the action fire an accelerator
 * change, and getValue then returns the current key.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.action.DefaultInputHandler;
import com.jidesoft.shortcut.KeyboardShortcut;
import com.jidesoft.shortcut.ShortcutSchemaManager;
import com.base.lib.swing.BaseAction;

import java.lang.ref.ReferenceQueue;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

public abstract class BaseEditorAction<E extends CodeEditor> extends BaseAction {

    public final static String EDITOR_TAG = "editor";

    /**
     * Shared by all actions; a listener reference is queued here once its action has been garbage
     * collected.
     */
    private static ReferenceQueue<BaseEditorAction> referenceQueue = new ReferenceQueue<>();

    // Removes schema listeners whose actions have already been garbage collected
    private static void purgeDeregisteredListeners() {
        ShortcutListenerReference ref;
        while ((ref = (ShortcutListenerReference) referenceQueue.poll()) != null) {
            ref.deregister();
        }
    }

    private E editor;

    public BaseEditorAction(E editor2) {
        editor = editor2;
        putValue("buttonGroupTag", EDITOR_TAG);
        purgeDeregisteredListeners();
        ShortcutSchemaManager schemaManager = getShortcutSchemaManager2();
        // The reference holds this action only weakly, so the manager's listener list does not
        // keep the action alive.
        ShortcutListenerReference reference = new ShortcutListenerReference(this, referenceQueue, schemaManager);
        schemaManager.addShortcutSchemaListener(reference);
    }

    protected abstract String getShortcutName();

    protected E getEditor() {
        return editor;
    }

    @Override
    public Object getValue(String key) {
        if (key.equals(Action.ACCELERATOR_KEY)) {
            // Takes the first keystroke of the first keyboard shortcut that has any. For example,
            // a non-keyboard shortcut followed by a keyboard one with strokes Ctrl+K, Ctrl+D
            // yields Ctrl+K.
            com.jidesoft.shortcut.Shortcut[] shortcuts = getShortcutSchemaManager2().getActiveShortcutSchema().getShortcuts(getShortcutName());
            if (shortcuts.length > 0) {
                for (com.jidesoft.shortcut.Shortcut shortcut : shortcuts) {
                    if (shortcut instanceof KeyboardShortcut) {
                        KeyStroke[] keyStrokes = ((KeyboardShortcut) shortcut).getKeyStrokes();
                        if (keyStrokes.length > 0) {
                            return keyStrokes[0];
                        }
                    }
                }
            }
        }
        return super.getValue(key);
    }

    protected ShortcutSchemaManager getShortcutSchemaManager2() {
        // The editor's input handler must be a DefaultInputHandler, or this cast throws.
        return ((DefaultInputHandler) getEditor().getInputHandler()).getShortcutSchemaManager();
    }

    public void fireAcceleratorKeyChanged() {
        // The null old and new values carry no key; listeners read the current accelerator back
        // through getValue.
        firePropertyChange(Action.ACCELERATOR_KEY, null, null);
    }

    public void updateMenuItem(JCheckBoxMenuItem menuItem) {
    }

    public void updateEnabled() {
    }
}

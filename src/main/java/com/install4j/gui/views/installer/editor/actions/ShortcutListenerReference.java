/*
 * Schema listener that holds its action only weakly, so a schema manager keeping the listener does
 * not keep the action alive. After the action is collected, the reference is queued and
 * BaseEditorAction calls deregister.
 */
package com.install4j.gui.views.installer.editor.actions;

import com.jidesoft.shortcut.ShortcutSchemaEvent;
import com.jidesoft.shortcut.ShortcutSchemaListener;
import com.jidesoft.shortcut.ShortcutSchemaManager;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class ShortcutListenerReference extends WeakReference<BaseEditorAction> implements ShortcutSchemaListener {

    private WeakReference<ShortcutSchemaManager> managerRef;

    public ShortcutListenerReference(BaseEditorAction action, ReferenceQueue<? super BaseEditorAction> queue, ShortcutSchemaManager schemaManager) {
        super(action, queue);
        managerRef = new WeakReference<ShortcutSchemaManager>(schemaManager);
    }

    public void deregister() {
        // The manager is held weakly as well; if it is already gone, there is nothing to remove.
        ShortcutSchemaManager schemaManager = managerRef.get();
        if (schemaManager != null) {
            schemaManager.removeShortcutSchemaListener(this);
        }
    }

    public void shortcutSchemaChanged(ShortcutSchemaEvent shortcutSchemaEvent) {
        final BaseEditorAction action = get();
        if (action != null) {
            // Only KeyMapAction's event type triggers a refresh, and only while the action is
            // still reachable.
            if (shortcutSchemaEvent.getType() == KeyMapAction.SHORTCUT_SCHEMA_CHANGED) {
                action.fireAcceleratorKeyChanged();
            }
        }
    }
}

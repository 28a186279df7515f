/*
 * Stand-in for com.jidesoft.shortcut.ShortcutSchemaListener of the JIDE shortcut framework (not in
 * jide-oss).
 */
package com.jidesoft.shortcut;

import java.util.EventListener;

public interface ShortcutSchemaListener extends EventListener {
    void shortcutSchemaChanged(ShortcutSchemaEvent shortcutSchemaEvent);
}

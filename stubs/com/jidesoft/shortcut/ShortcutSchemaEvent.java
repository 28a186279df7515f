/*
 * Stand-in for com.jidesoft.shortcut.ShortcutSchemaEvent of the JIDE shortcut framework (not in
 * jide-oss): tells ShortcutSchemaListeners that a schema changed; the type is chosen by whoever
 * fires it.
 */
package com.jidesoft.shortcut;

import java.util.EventObject;

public class ShortcutSchemaEvent extends EventObject {
    private final int type;
    private final String shortcutSchemaName;

    public ShortcutSchemaEvent(Object source, int type, String shortcutSchemaName) {
        super(source);
        this.type = type;
        this.shortcutSchemaName = shortcutSchemaName;
    }

    public int getType() {
        return type;
    }

    public String getShortcutSchemaName() {
        return shortcutSchemaName;
    }
}

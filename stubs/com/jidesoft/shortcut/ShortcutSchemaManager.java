/*
 * Stand-in for com.jidesoft.shortcut.ShortcutSchemaManager of the JIDE shortcut framework (not in
 * jide-oss): the named shortcut schemas, the active one, and the listeners told of schema changes.
 */
package com.jidesoft.shortcut;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShortcutSchemaManager {
    private final Map<String, ShortcutSchema> schemas = new LinkedHashMap<String, ShortcutSchema>();
    private final List<ShortcutSchemaListener> listeners = new ArrayList<ShortcutSchemaListener>();
    private String activeShortcutSchemaName;

    public void addShortcutSchema(ShortcutSchema schema) {
        schemas.put(schema.getName(), schema);
    }

    /**
     * Removes the schema; if it was active, the first remaining schema becomes active.
     */
    public void removeShortcutSchema(String name) {
        schemas.remove(name);
        if (name.equals(activeShortcutSchemaName)) {
            activeShortcutSchemaName = schemas.isEmpty() ? null : schemas.keySet().iterator().next();
        }
    }

    public ShortcutSchema getShortcutSchema(String name) {
        return schemas.get(name);
    }

    public List<String> getShortcutSchemaNames() {
        return new ArrayList<String>(schemas.keySet());
    }

    public String getActiveShortcutSchemaName() {
        return activeShortcutSchemaName;
    }

    public void setActiveShortcutSchemaName(String name) {
        activeShortcutSchemaName = name;
    }

    public ShortcutSchema getActiveShortcutSchema() {
        return activeShortcutSchemaName == null ? null : schemas.get(activeShortcutSchemaName);
    }

    public synchronized void addShortcutSchemaListener(ShortcutSchemaListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeShortcutSchemaListener(ShortcutSchemaListener listener) {
        listeners.remove(listener);
    }

    public void fireShortcutSchemaChanged(ShortcutSchemaEvent event) {
        ShortcutSchemaListener[] current;
        synchronized (this) {
            current = listeners.toArray(new ShortcutSchemaListener[listeners.size()]);
        }
        for (ShortcutSchemaListener listener : current) {
            listener.shortcutSchemaChanged(event);
        }
    }
}

/*
 * Stand-in for com.jidesoft.shortcut.ShortcutSchema of the JIDE shortcut framework (not in
 * jide-oss): a named set of bindings from action names (keys) to their shortcuts. A schema that is
 * not editable is shown read-only by the ShortcutEditor, which offers to copy it instead.
 */
package com.jidesoft.shortcut;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.KeyStroke;

public class ShortcutSchema {
    private final String name;
    private final Map<String, List<Shortcut>> shortcuts = new LinkedHashMap<String, List<Shortcut>>();
    private boolean editable = true;

    public ShortcutSchema(String name) {
        this.name = name;
    }

    /**
     * A new editable schema with the bindings of source.
     */
    public ShortcutSchema(String name, ShortcutSchema source) {
        this(name);
        for (Map.Entry<String, List<Shortcut>> entry : source.shortcuts.entrySet()) {
            shortcuts.put(entry.getKey(), new ArrayList<Shortcut>(entry.getValue()));
        }
    }

    public String getName() {
        return name;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * The keys defined in this schema, in the order they were added.
     */
    public List<String> getLocalShortcutKeys() {
        return new ArrayList<String>(shortcuts.keySet());
    }

    /**
     * The shortcuts of the key; empty if there are none.
     */
    public Shortcut[] getShortcuts(String key) {
        List<Shortcut> list = shortcuts.get(key);
        return list == null ? new Shortcut[0] : list.toArray(new Shortcut[list.size()]);
    }

    /**
     * Replaces the shortcuts of the key; the key is added if it is new.
     */
    public void setShortcuts(String key, List<Shortcut> keyShortcuts) {
        shortcuts.put(key, new ArrayList<Shortcut>(keyShortcuts));
    }

    /**
     * Adds a shortcut to the key, which is added if it is new; a null shortcut only adds the key.
     * With override, the shortcut is first removed from every other key that has it.
     */
    public void addShortcut(String key, Shortcut shortcut, boolean override) {
        List<Shortcut> list = shortcuts.get(key);
        if (list == null) {
            list = new ArrayList<Shortcut>();
            shortcuts.put(key, list);
        }
        if (shortcut == null) {
            return;
        }
        if (override) {
            for (Map.Entry<String, List<Shortcut>> entry : shortcuts.entrySet()) {
                if (!entry.getKey().equals(key)) {
                    entry.getValue().remove(shortcut);
                }
            }
        }
        if (!list.contains(shortcut)) {
            list.add(shortcut);
        }
    }

    public void removeShortcut(String key, Shortcut shortcut) {
        List<Shortcut> list = shortcuts.get(key);
        if (list != null) {
            list.remove(shortcut);
        }
    }

    /**
     * Removes all shortcuts of the key; the key itself stays if it is defined.
     */
    public void clearShortcuts(String key) {
        List<Shortcut> list = shortcuts.get(key);
        if (list != null) {
            list.clear();
        }
    }

    /**
     * The key bound to a keyboard shortcut with this key stroke, or null.
     */
    public String getKey(KeyStroke keyStroke) {
        KeyboardShortcut wanted = new KeyboardShortcut(keyStroke);
        for (Map.Entry<String, List<Shortcut>> entry : shortcuts.entrySet()) {
            if (entry.getValue().contains(wanted)) {
                return entry.getKey();
            }
        }
        return null;
    }
}

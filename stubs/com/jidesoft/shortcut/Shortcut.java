/*
 * Stand-in for com.jidesoft.shortcut.Shortcut of the JIDE shortcut framework (not in jide-oss): a
 * way of invoking a named action, bound in a ShortcutSchema.
 */
package com.jidesoft.shortcut;

public abstract class Shortcut {

    /**
     * The text shown for the shortcut, e.g. "Ctrl+Shift+F".
     */
    public abstract String getDisplayText();

    @Override
    public String toString() {
        return getDisplayText();
    }
}

/*
 * Stand-in for com.jidesoft.shortcut.KeyboardShortcut of the JIDE shortcut framework (not in
 * jide-oss): a shortcut given by a key stroke. Shortcuts with the same key stroke are equal.
 */
package com.jidesoft.shortcut;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

public class KeyboardShortcut extends Shortcut {
    private final KeyStroke keyStroke;

    public KeyboardShortcut(KeyStroke keyStroke) {
        this.keyStroke = keyStroke;
    }

    public KeyStroke[] getKeyStrokes() {
        return new KeyStroke[]{keyStroke};
    }

    public String getDisplayText() {
        String modifiers = KeyEvent.getModifiersExText(keyStroke.getModifiers());
        String key = KeyEvent.getKeyText(keyStroke.getKeyCode());
        return modifiers.length() == 0 ? key : modifiers + "+" + key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KeyboardShortcut && ((KeyboardShortcut) o).keyStroke.equals(keyStroke);
    }

    @Override
    public int hashCode() {
        return keyStroke.hashCode();
    }
}

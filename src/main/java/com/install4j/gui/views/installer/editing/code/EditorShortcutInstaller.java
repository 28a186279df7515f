package com.install4j.gui.views.installer.editing.code;

import com.jidesoft.editor.CodeEditor;

import java.awt.AWTKeyStroke;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;

import javax.swing.KeyStroke;

/**
 * Code editors use Tab for indentation. In a dialog, Ctrl+Tab and Ctrl+Shift+Tab move the focus out
 * of them to the other components.
 */
public class EditorShortcutInstaller {
    private static final AWTKeyStroke FORWARD = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK);
    private static final AWTKeyStroke BACKWARD = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK);

    /**
     * Installs the focus keys on all code editors in the component.
     */
    public void install(Component component) {
        if (component instanceof CodeEditor) {
            component.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, Collections.singleton(FORWARD));
            component.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.singleton(BACKWARD));
        } else if (component instanceof Container) {
            for (Component child : ((Container)component).getComponents()) {
                install(child);
            }
        }
    }
}

/*
 * Stand-in for com.jidesoft.editor.action.InputHandler of the JIDE code editor (not in jide-oss):
 * turns key presses in a CodeEditor into named actions. The actions are registered once by name
 * for all editors; an action finds the editor it acts on from its event with getCodeEditor.
 */
package com.jidesoft.editor.action;

import com.jidesoft.editor.CodeEditor;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public abstract class InputHandler {
    private static final Map<String, ActionListener> actions = new HashMap<String, ActionListener>();

    /**
     * Registers the action under the name; a later registration under the same name replaces it.
     */
    public static synchronized void addAction(String name, ActionListener action) {
        actions.put(name, action);
    }

    public static synchronized ActionListener getAction(String name) {
        return actions.get(name);
    }

    /**
     * The editor an event comes from: its source, or the editor that contains the source.
     */
    public static CodeEditor getCodeEditor(EventObject event) {
        Object source = event.getSource();
        if (source instanceof CodeEditor) {
            return (CodeEditor) source;
        }
        if (source instanceof Component) {
            return (CodeEditor) SwingUtilities.getAncestorOfClass(CodeEditor.class, (Component) source);
        }
        return null;
    }

    /**
     * Handles a KEY_PRESSED event of the editor. Returns true if an action was run for it.
     */
    public abstract boolean handleKey(CodeEditor editor, KeyEvent e);
}

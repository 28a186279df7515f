package com.shared.lib.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Binds keys to actions in the input maps of components.
 */
public class KeyBindings {

    private KeyBindings() {
    }

    /**
     * Binds the accelerator key of the action on the component. Does nothing if the action has no
     * accelerator.
     *
     * @param condition one of the JComponent.WHEN_* input map conditions
     */
    public static void bind(int condition, JComponent component, Action action) {
        Object keyStroke = action.getValue(Action.ACCELERATOR_KEY);
        if (keyStroke instanceof KeyStroke) {
            component.getInputMap(condition).put((KeyStroke)keyStroke, action);
            component.getActionMap().put(action, action);
        }
    }

    /**
     * Binds a key on the component to a listener. The listener receives action events with the
     * given source.
     *
     * @param condition one of the JComponent.WHEN_* input map conditions
     */
    public static void bind(int condition, final Object source, JComponent component, final ActionListener listener, int keyCode, int modifiers) {
        KeyStroke keyStroke = KeyStroke.getKeyStroke(keyCode, modifiers);
        Object key = new Object();
        component.getInputMap(condition).put(keyStroke, key);
        component.getActionMap().put(key, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                listener.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, e.getActionCommand(), e.getWhen(), e.getModifiers()));
            }
        });
    }

    /**
     * The text of a key for tool tips, for example " (Ctrl+N)". Empty for null.
     */
    public static String getShortcutText(KeyStroke keyStroke) {
        if (keyStroke == null) {
            return "";
        }
        String modifiers = InputEvent.getModifiersExText(keyStroke.getModifiers());
        String key = KeyEvent.getKeyText(keyStroke.getKeyCode());
        return " (" + (modifiers.length() > 0 ? modifiers + "+" : "") + key + ")";
    }
}

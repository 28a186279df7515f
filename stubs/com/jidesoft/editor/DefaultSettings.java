/*
 * Stand-in for com.jidesoft.editor.DefaultSettings of the JIDE code editor (not in jide-oss): the
 * settings shared by all code editors, here the input handler whose shortcut schemas they use.
 */
package com.jidesoft.editor;

import com.jidesoft.editor.action.DefaultInputHandler;
import com.jidesoft.editor.action.InputHandler;

public class DefaultSettings {
    private static DefaultSettings defaults;

    private final InputHandler inputHandler = new DefaultInputHandler();

    public static synchronized DefaultSettings getDefaults() {
        if (defaults == null) {
            defaults = new DefaultSettings();
        }
        return defaults;
    }

    public InputHandler getInputHandler() {
        return inputHandler;
    }
}

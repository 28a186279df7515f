/*
 * Callback that BaseEditor calls on each key press; returning true consumes the event.
 */
package com.install4j.gui.views.installer.editor.base;

import java.awt.event.KeyEvent;

import javax.swing.text.BadLocationException;

public interface KeyHandler {

  boolean handleKey(KeyEvent e) throws BadLocationException;
}

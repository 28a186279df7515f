package com.framework.gui.swing;

/**
 * An editor of a value given as text. Before an edit is committed, the editor asks its Listener
 * whether the new value is accepted.
 */
public interface ValueEditor {

  /**
   * Replaces the text in the editor.
   */
  void setText(Object text);

  interface Listener {
    boolean acceptsValue(ValueEditor valueEditor, String text, Object oldValue);
  }
}

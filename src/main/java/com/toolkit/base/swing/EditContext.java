package com.toolkit.base.swing;

/**
 * The editor of a text that is being validated before it is committed.
 */
public interface EditContext {

    /**
     * Replaces the text in the editor.
     */
    void setText(Object text);
}

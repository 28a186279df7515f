package com.shared.gui.util;

/**
 * An editor for the text of an item, for example a cell editor of a tree. Before an edit is
 * committed, the editor asks its EditListener whether the new text is accepted.
 */
public interface TextEditor {

    /**
     * Replaces the text in the editor.
     */
    void setText(Object text);

    interface EditListener {
        /**
         * Returns true if the edited text may be committed. The listener may change the text in
         * the editor, for example to restore the old value.
         */
        boolean acceptEdit(TextEditor textEditor, String editedText, Object oldValue);
    }
}

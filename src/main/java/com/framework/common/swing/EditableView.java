package com.framework.common.swing;

/**
 * A view in which a text value is edited. Before an edit is committed, the view asks its
 * EditPolicy whether the new text is allowed.
 */
public interface EditableView {

    /**
     * Replaces the text in the editor.
     */
    void setText(Object text);

    interface EditPolicy {
        boolean allowsEdit(EditableView view, String text, Object oldValue);
    }
}

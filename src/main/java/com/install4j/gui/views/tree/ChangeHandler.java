package com.install4j.gui.views.tree;

/**
 * Told when the user has changed something in an editor, so that the owner can mark its data
 * modified and revalidate.
 */
public interface ChangeHandler {
    void handleChange();
}

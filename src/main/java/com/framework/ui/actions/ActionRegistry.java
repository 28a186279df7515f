package com.framework.ui.actions;

import javax.swing.Action;

/**
 * Gives access to the shared action instances of a window by their class.
 */
public interface ActionRegistry {
    <T extends Action> T getAction(Class<T> actionClass);
}

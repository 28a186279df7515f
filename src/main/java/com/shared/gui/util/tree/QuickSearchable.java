package com.shared.gui.util.tree;

/**
 * A component whose quick search can be started from an action.
 */
public interface QuickSearchable {

    void startQuickSearchFromAction();
}

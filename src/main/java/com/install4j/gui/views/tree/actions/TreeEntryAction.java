/*
 * Common base for the tree actions: it keeps the panel they act on and hands it to subclasses
 * through getOwner.
 */
package com.install4j.gui.views.tree.actions;

import com.install4j.gui.views.tree2.AbstractEntryTreePanel;
import com.base.lib.swing.BaseAction;

public abstract class TreeEntryAction extends BaseAction {
    private AbstractEntryTreePanel owner;

    protected TreeEntryAction(AbstractEntryTreePanel owner) {
        this.owner = owner;
    }

    protected AbstractEntryTreePanel getOwner() {
        return owner;
    }
}

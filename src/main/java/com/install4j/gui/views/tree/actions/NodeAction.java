/*
 * Abstract tree action whose default click handling asks the owning panel to refresh its content.
 */
package com.install4j.gui.views.tree.actions;

import com.install4j.gui.views.tree2.AbstractEntryTreePanel;

import java.awt.event.ActionEvent;

public abstract class NodeAction extends TreeEntryAction {

    public NodeAction(AbstractEntryTreePanel owner) {
        super(owner);
    }

    public void actionPerformed(ActionEvent e) {
        getOwner().refreshContent();
    }
}

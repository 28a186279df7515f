package com.install4j.gui.views.tree;

import com.change.event.ChangeListener2;
import com.change.event.ItemChange;

/**
 * Records whether a configuration reported a change while this state was attached to it.
 */
public class TreeState implements ChangeListener2 {
    private boolean changes;

    public void onItemChange(ItemChange change) {
        if (change.isItemChanged()) {
            changes = true;
        }
    }

    public boolean hasChanges() {
        return changes;
    }
}

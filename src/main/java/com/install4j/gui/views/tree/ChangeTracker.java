/*
 * Dirty flag that any property change event sets; the flag stays set until setChanged(false) is
 * called.
 */
package com.install4j.gui.views.tree;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ChangeTracker implements PropertyChangeListener {
    private boolean changed;

    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}

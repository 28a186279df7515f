package com.install4j.runtime.beans.actions.registry;

/**
 * Deletes a key or a value in the Windows registry.
 */
public class DeleteRegistryItemAction extends AbstractRegistryAction {

    private boolean onlyIfEmpty = false;

    public boolean isOnlyIfEmpty() {
        return onlyIfEmpty;
    }

    public void setOnlyIfEmpty(boolean onlyIfEmpty) {
        this.onlyIfEmpty = onlyIfEmpty;
    }
}

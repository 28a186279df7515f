/*
 * Adds to the inherited registry location the value to write and whether a missing key gets
 * created, which defaults to true.
 */
package com.install4j.runtime.beans.actions.registry;

/**
 * Sets a value in the Windows registry.
 */
public class SetRegistryValueAction extends AbstractRegistryAction {

    private String value = "";
    private boolean createKey = true;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isCreateKey() {
        return createKey;
    }

    public void setCreateKey(boolean createKey) {
        this.createKey = createKey;
    }
}

/*
 * Adds to the inherited registry location the name of the installer variable to fill and an
 * optional default value, which is switched by useDefault.
 */
package com.install4j.runtime.beans.actions.registry;

/**
 * Reads a value from the Windows registry into an installer variable.
 */
public class ReadRegistryValueAction extends AbstractRegistryAction {

    /**
     * useDefault starts false, and setting defaultValue does not change it.
     */
    private boolean useDefault = false;
    private String defaultValue = "";
    private String variableName = "";

    public boolean isUseDefault() {
        return useDefault;
    }

    public void setUseDefault(boolean useDefault) {
        this.useDefault = useDefault;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }
}

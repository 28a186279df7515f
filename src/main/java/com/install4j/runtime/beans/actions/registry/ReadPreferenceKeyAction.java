/*
 * Captures the settings of an action that reads one key from the Java preference store into an
 * installer variable: where to read, which roots to read from, the target variable name and an
 * optional default. All fields are set and read through plain getters and setters, without checks.
 */
package com.install4j.runtime.beans.actions.registry;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Reads the value of a key in the Java preference store into an installer variable.
 */
public class ReadPreferenceKeyAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private String packageName = "";
    private String key = "";
    /**
     * defaultValue goes together with useDefault, which starts false. The two are stored
     * independently, so setting a default value does not switch useDefault on.
     */
    private boolean useDefault = false;
    private String defaultValue = "";
    private PreferenceReadType preferenceReadType = PreferenceReadType.USER;
    private String variableName = "";

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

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

    public PreferenceReadType getPreferenceReadType() {
        return preferenceReadType;
    }

    public void setPreferenceReadType(PreferenceReadType preferenceReadType) {
        this.preferenceReadType = preferenceReadType;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }
}

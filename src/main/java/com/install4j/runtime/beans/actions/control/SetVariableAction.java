/*
 * Holds the script whose result is stored, the name of the variable, an empty string by default,
 * and two switches that start as false.
 */
package com.install4j.runtime.beans.actions.control;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Sets an installer variable to the value returned by a script.
 */
public class SetVariableAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private ScriptProperty script;
    /**
     * Empty until set, never null unless null is passed in.
     */
    private String variableName = "";
    private boolean onlyIfUndefined = false;
    private boolean failIfNull = false;

    public ScriptProperty getScript() {
        return script;
    }

    public void setScript(ScriptProperty script) {
        this.script = script;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public boolean isOnlyIfUndefined() {
        return onlyIfUndefined;
    }

    public void setOnlyIfUndefined(boolean onlyIfUndefined) {
        this.onlyIfUndefined = onlyIfUndefined;
    }

    public boolean isFailIfNull() {
        return failIfNull;
    }

    public void setFailIfNull(boolean failIfNull) {
        this.failIfNull = failIfNull;
    }
}

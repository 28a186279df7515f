/*
 * Holds two script properties, the main script and a rollback script, both null until set.
 */
package com.install4j.runtime.beans.actions.control;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.api.beans.ScriptProperty;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Runs a script. If the script returns false, the installation is canceled.
 */
public class RunScriptAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    private ScriptProperty script;
    private ScriptProperty rollbackScript;

    public ScriptProperty getScript() {
        return script;
    }

    public void setScript(ScriptProperty script) {
        this.script = script;
    }

    public ScriptProperty getRollbackScript() {
        return rollbackScript;
    }

    public void setRollbackScript(ScriptProperty rollbackScript) {
        this.rollbackScript = rollbackScript;
    }
}

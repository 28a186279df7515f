/*
 * Holds the two settings of an install or uninstall action that checks for an update: the update
 * descriptor URL and the name of the variable that receives the result. Both are read and written
 * through plain accessors with no checks.
 */
package com.install4j.runtime.beans.actions.update;

import com.install4j.api.actions.AbstractInstallOrUninstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Loads the update descriptor from a URL and saves it to an installer variable.
 */
public class CheckForUpdateAction extends AbstractInstallOrUninstallAction implements SystemLoaded {

    /**
     * The default is a compiler variable reference in ${...} form rather than a literal URL.
     */
    private String updateDescriptorUrl = "${compiler:sys.updatesUrl}";
    /**
     * Empty by default, so no variable name is set until one is configured.
     */
    private String variable = "";

    public String getUpdateDescriptorUrl() {
        return updateDescriptorUrl;
    }

    public void setUpdateDescriptorUrl(String updateDescriptorUrl) {
        this.updateDescriptorUrl = updateDescriptorUrl;
    }

    public String getVariable() {
        return variable;
    }

    public void setVariable(String variable) {
        this.variable = variable;
    }
}

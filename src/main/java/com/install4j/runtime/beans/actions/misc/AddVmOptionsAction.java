package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.runtime.beans.SystemLoaded;

/**
 * Adds VM options for a launcher to its .vmoptions file or its Info.plist file.
 */
public class AddVmOptionsAction extends AbstractInstallAction implements SystemLoaded {

    private String launcherId = "";
    private String[] vmOptions = new String[0];

    public String getLauncherId() {
        return launcherId;
    }

    public void setLauncherId(String launcherId) {
        this.launcherId = launcherId;
    }

    public String[] getVmOptions() {
        return vmOptions;
    }

    public void setVmOptions(String[] vmOptions) {
        this.vmOptions = vmOptions;
    }
}

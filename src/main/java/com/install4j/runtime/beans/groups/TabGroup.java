/*
 * Adds per-tab properties to a form component group. The title and tooltip text default to the
 * empty string. The icon file and activation script start as null and stay null until they are
 * set. Each is a plain bean property.
 */
package com.install4j.runtime.beans.groups;

import com.install4j.api.beans.ExternalFile;
import com.install4j.api.beans.ScriptProperty;

/**
 * A single tab of a tabbed pane group.
 */
public class TabGroup extends FormComponentGroup {

    private String title = "";
    /**
     * null means that no icon file has been set.
     */
    private ExternalFile iconFile;
    private String tooltipText = "";
    private ScriptProperty activationScript;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ExternalFile getIconFile() {
        return iconFile;
    }

    public void setIconFile(ExternalFile iconFile) {
        this.iconFile = iconFile;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
    }

    public ScriptProperty getActivationScript() {
        return activationScript;
    }

    public void setActivationScript(ScriptProperty activationScript) {
        this.activationScript = activationScript;
    }
}

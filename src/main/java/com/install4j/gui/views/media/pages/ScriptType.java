package com.install4j.gui.views.media.pages;

/**
 * The maintainer scripts of a Linux package.
 */
public enum ScriptType {
    PRE_INSTALL("Pre-install script", "before the installation"),
    POST_INSTALL("Post-install script", "after the installation"),
    PRE_UNINSTALL("Pre-uninstall script", "before the uninstallation"),
    POST_UNINSTALL("Post-uninstall script", "after the uninstallation");

    private String optionName;
    private String timing;

    ScriptType(String optionName, String timing) {
        this.optionName = optionName;
        this.timing = timing;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getDescription() {
        return "Optional " + optionName.toLowerCase();
    }

    /**
     * When the script runs, relative to the installation or uninstallation of the package.
     */
    public String getTiming() {
        return timing;
    }
}

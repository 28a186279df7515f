package com.launcher.config;

import com.base.model.ModelParent;

import org.jdom.Element;

/**
 * The settings of the application that an executable belongs to: its name and the directory it
 * is installed into. The general settings of a project are such settings; a launcher hands out a
 * copy of them with its own name.
 */
public abstract class AbstractConfig extends com.base.config.AbstractConfig {
    private static final String NAME = "name";
    private static final String INSTALL_DIR = "installDir";

    private String name = "";
    private String installDir = "";

    protected AbstractConfig(ModelParent parent) {
        super(parent);
    }

    public String getName(boolean resolveVariables) {
        return resolveValue(name, resolveVariables);
    }

    public void setName(String name) {
        fireStringChange(NAME, this.name, name);
        this.name = name;
    }

    public String getInstallDir(boolean resolveVariables) {
        return resolveValue(installDir, resolveVariables);
    }

    public void setInstallDir(String installDir) {
        fireStringChange(INSTALL_DIR, this.installDir, installDir);
        this.installDir = installDir;
    }

    /**
     * Reads the name and the installation directory from attributes of the element; missing
     * attributes keep the current values.
     */
    protected void readInfo(Element element) {
        name = readString(element, NAME, name);
        installDir = readFilePath(element, INSTALL_DIR, installDir);
    }

    protected void writeInfo(Element element) {
        writeString(element, NAME, name);
        writeFilePath(element, INSTALL_DIR, installDir);
    }
}

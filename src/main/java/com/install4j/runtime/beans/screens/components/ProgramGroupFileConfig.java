package com.install4j.runtime.beans.screens.components;

import java.io.File;

/**
 * A program group link to an installed file, relative to the distribution root.
 */
public class ProgramGroupFileConfig extends ProgramGroupWithIconConfig {

    private File target;
    private String arguments = "";

    public File getTarget() {
        return target;
    }

    public void setTarget(File target) {
        this.target = target;
    }

    public String getArguments() {
        return arguments;
    }

    public void setArguments(String arguments) {
        this.arguments = arguments;
    }
}

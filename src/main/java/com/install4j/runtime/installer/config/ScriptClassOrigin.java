package com.install4j.runtime.installer.config;

import java.io.Serializable;

/**
 * Where a compiled script class comes from: the bean type and name, the script property and the
 * screen the bean belongs to (empty if none).
 */
public class ScriptClassOrigin implements Serializable {

    private final String className;
    private final String beanType;
    private final String beanName;
    private final String propertyName;
    private final String parentScreen;

    public ScriptClassOrigin(String className, String beanType, String beanName, String propertyName, String parentScreen) {
        this.className = className;
        this.beanType = beanType;
        this.beanName = beanName;
        this.propertyName = propertyName;
        this.parentScreen = parentScreen;
    }

    public String getClassName() {
        return className;
    }

    public String getBeanType() {
        return beanType;
    }

    public String getBeanName() {
        return beanName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getParentScreen() {
        return parentScreen;
    }

    /**
     * E.g. action "Run script", property "Script", screen "Installation".
     */
    public String getDescription() {
        StringBuilder description = new StringBuilder();
        description.append(beanType).append(" \"").append(beanName).append("\", property \"").append(propertyName).append("\"");
        if (parentScreen != null && parentScreen.length() > 0) {
            description.append(", screen \"").append(parentScreen).append("\"");
        }
        return description.toString();
    }
}

/*
 * Two runtime choices, the IDE's own runtime JRE or a JDK, each with a description from toString
 * and a stored key from getKey.
 */
package com.install4j.config.components;

import com.shared.util.config.PersistentEnum;

public enum RuntimeType implements PersistentEnum<RuntimeType> {
    RUNTIME_JRE("Runtime JRE of the install4j IDE", "runtimeJre"),
    JDK("JDK", "jdk");

    private String description;
    private String key;

    RuntimeType(String description, String key) {
        this.description = description;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public RuntimeType[] getValues() {
        return values();
    }

    public String toString() {
        return description;
    }
}

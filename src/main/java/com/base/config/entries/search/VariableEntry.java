package com.base.config.entries.search;

import com.base.config.entries.ConfigEntry;
import com.framework.config.ConfigContext;

/**
 * An environment variable in the JRE search sequence that may point to a JRE, such as JAVA_HOME.
 * The variable name is the name of the entry.
 */
public class VariableEntry extends ConfigEntry {
    static final String ELEMENT = "envVar";

    public VariableEntry(ConfigContext context) {
        super(context, ELEMENT);
    }

    public String getVariableName(boolean resolve) {
        return getName(resolve);
    }

    public void setVariableName(String variableName) {
        setName(variableName);
    }

    public boolean equals(Object other) {
        return other instanceof VariableEntry && ((VariableEntry) other).getName(false).equals(getName(false));
    }

    public int hashCode() {
        return getName(false).hashCode();
    }

    public String toString() {
        return "Environment variable " + getName(false);
    }
}

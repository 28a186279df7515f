package com.install4j.api.beans;

import java.io.Serializable;

/**
 * The source of a script or expression held by a bean property. It is compiled when the project is
 * built.
 */
public class ScriptProperty implements Serializable {

    private String value = "";

    public ScriptProperty() {
    }

    public ScriptProperty(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean equals(Object o) {
        if (!(o instanceof ScriptProperty)) {
            return false;
        }
        String otherValue = ((ScriptProperty)o).value;
        return value == null ? otherValue == null : value.equals(otherValue);
    }

    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    public String toString() {
        return value;
    }
}

package com.install4j.api.windows;

import java.io.Serializable;

/**
 * Value types of the Windows registry. The package is imported by every compiled script.
 */
public class WinRegistry {

    /**
     * A registry string of type REG_EXPAND_SZ, whose environment variable references (e.g.
     * %SystemRoot%) are expanded when it is read.
     */
    public static class ExpandString implements Serializable {

        private final String value;

        public ExpandString(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public boolean equals(Object o) {
            return o instanceof ExpandString && value.equals(((ExpandString)o).value);
        }

        public int hashCode() {
            return value.hashCode();
        }

        public String toString() {
            return value;
        }
    }
}

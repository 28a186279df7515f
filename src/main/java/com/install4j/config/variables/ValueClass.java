/*
 * Lists the value types a typed variable can have. Each type carries a display name used by
 * toString, its Java class, the name suffix that TypedVariable.getTypedName appends, and a default
 * value string.
 */
package com.install4j.config.variables;

import com.gui.util.choice.Choice;

public enum ValueClass implements Choice<ValueClass> {
    /**
     * UNDEFINED has both class and suffix set to null, which TypedVariable treats as "no type".
     */
    UNDEFINED("Undefined", null, null),
    STRING ("String", String.class, ""),
    /**
     * Only INTEGER and LONG pass an explicit default of "0". The three-argument constructor gives
     * every other constant a default of "".
     */
    INTEGER ("Integer", Integer.class, "$Integer", "0"),
    LONG ("Long", Long.class, "$Long", "0"),
    BOOLEAN ("Boolean", Boolean.class, "$Boolean"),
    STRING_ARRAY ("String array", String[].class, "$StringArray"),
    INT_ARRAY ("Int array", int[].class, "$IntArray");

    private String displayName;
    private Class javaClass;
    private String suffix;
    private String defaultValue;

    private ValueClass(String displayName, Class javaClass, String suffix) {
        this(displayName, javaClass, suffix, "");
    }

    private ValueClass(String displayName, Class javaClass, String suffix, String defaultValue) {
        this.displayName = displayName;
        this.javaClass = javaClass;
        this.suffix = suffix;
        this.defaultValue = defaultValue;
    }

    /**
     * The key is the lower-cased constant name, so STRING_ARRAY gives "string_array".
     */
    public String getKey() {
        return name().toLowerCase();
    }

    /**
     * Although it is an instance method, it returns every constant no matter which one it is
     * called on.
     */
    public ValueClass[] allValues() {
        return ValueClass.values();
    }

    public Class getJavaClass() {
        return javaClass;
    }

    public String getSuffix() {
        return suffix;
    }

    @Override
    public String toString() {
        return displayName;
    }

    public String getDefaultValue() {
        return defaultValue;
    }
}

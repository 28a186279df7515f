/*
 * Describes a named variable with a fixed Java value class, for use through TypedLookup. The
 * shorter constructors default the class to String, or the description and category to empty
 * strings.
 */
package com.install4j.config.variables;

public class TypedVariableDescriptor extends VariableDescriptor implements TypedLookup {
    private Class valueClass;

    public TypedVariableDescriptor(String name, String description, String category) {
        this(name, description, category, String.class);
    }

    public TypedVariableDescriptor(String name, Class valueClass) {
        this(name, "", "", valueClass);
    }

    public TypedVariableDescriptor(String name, String description, String category, Class valueClass) {
        super(name, description, category);
        this.valueClass = valueClass;
    }

    public Class getValueClass() {
        return valueClass;
    }
}

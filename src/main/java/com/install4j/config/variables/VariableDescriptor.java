/*
 * A plain name, description and category for a variable that has no config node behind it, serving
 * ConfigLookup. The values are set only at construction, and the two-argument form leaves the
 * category empty.
 */
package com.install4j.config.variables;

public class VariableDescriptor implements ConfigLookup {
    private String name;
    private String description;
    private String category;

    public VariableDescriptor(String name, String description) {
        this(name, description, "");
    }

    public VariableDescriptor(String name, String description, String category) {
        this.name = name;
        this.description = description;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }
}

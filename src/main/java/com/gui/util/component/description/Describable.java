package com.gui.util.component.description;

/**
 * A named value with a description.
 */
public interface Describable {

    String getName();

    void setName(String name);

    String getValue();

    void setValue(String value);

    String getDescription();

    void setDescription(String description);
}

package com.gui.util.component.description;

/**
 * An object with a name and a description that can be edited.
 */
public interface Describable {

    String getName();

    String getDescription();

    void setDescription(String description);
}

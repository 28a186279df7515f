package com.install4j.api.context;

/**
 * A file set of the distribution tree as seen at runtime.
 */
public interface FileSetSetup {

    String getId();

    String getName();

    boolean isSelected();

    void setSelected(boolean selected);
}

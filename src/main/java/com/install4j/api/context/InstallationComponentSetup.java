package com.install4j.api.context;

/**
 * An installation component as seen at runtime.
 */
public interface InstallationComponentSetup {

    String getId();

    String getName();

    String getDescription();

    boolean isSelected();

    void setSelected(boolean selected);
}

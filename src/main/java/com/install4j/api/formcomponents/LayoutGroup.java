package com.install4j.api.formcomponents;

/**
 * A group of form components that is laid out together: vertically, horizontally, as a tabbed
 * pane or as a single tab of a tabbed pane.
 */
public interface LayoutGroup {

    GroupType getGroupType();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    void setVisible(boolean visible);

    boolean isVisible();
}

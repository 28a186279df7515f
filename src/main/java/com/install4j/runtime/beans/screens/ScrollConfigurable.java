package com.install4j.runtime.beans.screens;

/**
 * A form screen whose form panel can be made scrollable.
 */
public interface ScrollConfigurable {

    boolean isScrollable();

    void setScrollable(boolean scrollable);
}

package com.install4j.api.screens;

/**
 * Default answers shared by the abstract screen classes: a component that keeps its preferred
 * size, all buttons visible and navigation always allowed.
 */
abstract class AbstractScreenBase implements Screen {

    public boolean isFillVertical() {
        return false;
    }

    public boolean isFillHorizontal() {
        return false;
    }

    public boolean next() {
        return true;
    }

    public boolean previous() {
        return true;
    }

    public boolean isPreviousVisible() {
        return true;
    }

    public boolean isNextVisible() {
        return true;
    }

    public boolean isCancelVisible() {
        return true;
    }
}

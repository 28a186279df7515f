/*
 * Keeps the shown project frames in a static list guarded by the class lock.
 */
package com.install4j.gui;

import java.util.ArrayList;
import java.util.List;

/**
 * The visible project frames, in the order they were shown.
 */
public class WindowRegistry {
    private static final List<ProjectFrame> frames = new ArrayList<ProjectFrame>();

    private WindowRegistry() {
    }

    public static synchronized void register(ProjectFrame frame) {
        // Registering a frame twice keeps a single entry in its first position.
        if (!frames.contains(frame)) {
            frames.add(frame);
        }
    }

    public static synchronized void unregister(ProjectFrame frame) {
        frames.remove(frame);
    }

    public static synchronized List<ProjectFrame> getFrames() {
        // A copy is returned, so callers can iterate over it outside the lock while frames come
        // and go.
        return new ArrayList<ProjectFrame>(frames);
    }
}

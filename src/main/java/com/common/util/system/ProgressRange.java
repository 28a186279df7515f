package com.common.util.system;

/**
 * A part of the progress of a task, from start to end. Nested ranges are parts of their parent
 * range, so a fraction of a nested step can be turned into the fraction of the whole task.
 */
public class ProgressRange {
    private final float start;
    private final float end;
    private final ProgressRange parent;

    public ProgressRange(float start, float end) {
        this(start, end, null);
    }

    /**
     * @param start  the start within the parent range, from 0 to 1
     * @param end    the end within the parent range, from 0 to 1
     * @param parent the enclosing range, or null for the whole task
     */
    public ProgressRange(float start, float end, ProgressRange parent) {
        this.start = start;
        this.end = end;
        this.parent = parent;
    }

    /**
     * Turns a fraction of this range into the fraction of the whole task. For example, 0.5 of the
     * range 0.2 to 0.4 gives 0.3.
     */
    public float scale(float fraction) {
        float value = start + fraction * (end - start);
        return parent == null ? value : parent.scale(value);
    }
}

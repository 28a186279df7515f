/*
 * Stand-in for com.jidesoft.editor.marker.MarkerModel of the JIDE code editor (not in jide-oss):
 * the problem markers (offset range, type, message) of a CodeEditor. Listeners hear of changes
 * unless the model is adjusting; leaving the adjusting state reports the changes made meanwhile.
 */
package com.jidesoft.editor.marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MarkerModel {
    public static final int TYPE_ERROR = 0;
    public static final int TYPE_WARNING = 1;

    public static class Marker {
        private final int startOffset;
        private final int endOffset;
        private final int type;
        private final String message;

        public Marker(int startOffset, int endOffset, int type, String message) {
            this.startOffset = startOffset;
            this.endOffset = endOffset;
            this.type = type;
            this.message = message;
        }

        public int getStartOffset() {
            return startOffset;
        }

        public int getEndOffset() {
            return endOffset;
        }

        public int getType() {
            return type;
        }

        public String getMessage() {
            return message;
        }
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
    private boolean adjusting;
    private boolean changed;

    public void addMarker(int startOffset, int endOffset, int type, String message) {
        markers.add(new Marker(startOffset, endOffset, type, message));
        fireChanged();
    }

    public void clearMarkers() {
        if (!markers.isEmpty()) {
            markers.clear();
            fireChanged();
        }
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
        if (!adjusting && changed) {
            fireChanged();
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    private void fireChanged() {
        if (adjusting) {
            changed = true;
            return;
        }
        changed = false;
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
            listener.stateChanged(event);
        }
    }
}

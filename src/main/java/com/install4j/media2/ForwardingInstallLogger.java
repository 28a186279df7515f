/*
 * Wraps another store and forwards every call to it, with two changes: putFloat values pass
 * through the ProgressRange's scale before forwarding, and in quiet mode putBoolean calls whose
 * value is false are dropped.
 */
package com.install4j.media2;

import com.app.PreferenceStore;
import com.common.util.system.ProgressRange;

public class ForwardingInstallLogger implements PreferenceStore {
    private PreferenceStore delegate;
    private ProgressRange converter;
    /**
     * Defaults to false, so the two-argument constructor forwards every putBoolean call.
     */
    private boolean quietMode = false;

    public ForwardingInstallLogger(PreferenceStore delegate, ProgressRange converter, boolean quietMode) {
        this.delegate = delegate;
        this.converter = converter;
        this.quietMode = quietMode;
    }

    public ForwardingInstallLogger(PreferenceStore delegate, ProgressRange converter) {
        this.delegate = delegate;
        this.converter = converter;
    }

    public void putBoolean(String key, boolean value) {
         if (!quietMode || value) {
             delegate.putBoolean(key, value);
         }
    }

    public void putFloat(String key, float value) {
        delegate.putFloat(key, converter.scale(value));
    }

    public void remove(String key) {
        delegate.remove(key);
    }

    public void putString(String key) {
        delegate.putString(key);
    }

    public void clear() {
        delegate.clear();
    }
}

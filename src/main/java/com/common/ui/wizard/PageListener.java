package com.common.ui.wizard;

/**
 * Notified when a wizard shows the page with the given key.
 */
public interface PageListener {

    void selectPart(String key);
}

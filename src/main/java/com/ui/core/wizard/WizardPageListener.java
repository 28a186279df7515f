package com.ui.core.wizard;

/**
 * Notified when a wizard shows the page with the given key.
 */
public interface WizardPageListener {

    void showPage(String key);
}

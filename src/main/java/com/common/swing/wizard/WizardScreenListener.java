package com.common.swing.wizard;

/**
 * Notified when a wizard shows the page with the given key.
 */
public interface WizardScreenListener {

    void activateScreen(String id);
}

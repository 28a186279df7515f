package com.guikit.swing.wizard;

/**
 * Notified when a wizard shows the page with the given key.
 */
public interface WizardListener {

    void navigateTo(String pageKey);
}

package com.shared.lib.wizard;

/**
 * Notified when a wizard shows a step.
 */
public interface WizardCallback {
    void onStepChanged(String stepName);
}

/*
 * Sets enabled state and visibility of the next, previous and cancel buttons each on its own, and
 * moves focus to the next button.
 */
package com.install4j.api.context;

/**
 * Control over the buttons of the installer wizard.
 */
public interface WizardContext {

    void setNextButtonEnabled(boolean enabled);

    void setPreviousButtonEnabled(boolean enabled);

    void setCancelButtonEnabled(boolean enabled);

    void setNextButtonVisible(boolean visible);

    void setPreviousButtonVisible(boolean visible);

    void setCancelButtonVisible(boolean visible);

    void focusNextButton();
}

package com.install4j.runtime.installer;

import com.install4j.api.context.WizardContext;

/**
 * Wizard context for places without a wizard, e.g. unattended mode or the IDE's preview: changes to
 * the buttons are ignored.
 */
public class DummyWizardContext implements WizardContext {

    public void setNextButtonEnabled(boolean enabled) {
    }

    public void setPreviousButtonEnabled(boolean enabled) {
    }

    public void setCancelButtonEnabled(boolean enabled) {
    }

    public void setNextButtonVisible(boolean visible) {
    }

    public void setPreviousButtonVisible(boolean visible) {
    }

    public void setCancelButtonVisible(boolean visible) {
    }

    public void focusNextButton() {
    }
}

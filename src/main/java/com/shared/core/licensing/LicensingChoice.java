/*
 * The four answers offered when an evaluation key has expired. LicensingPrompt passes values() as
 * the dialog options, so the button labels come from toString.
 */
package com.shared.core.licensing;

import com.gui.util.choice.Choice;

/**
 * What to do when the license has expired.
 */
public enum LicensingChoice implements Choice<LicensingChoice> {
    PURCHASE("Purchase"),
    REQUEST_NEW_KEY("Request New Key"),
    ENTER_KEY("Enter Key"),
    EXIT("Exit");

    private final String text;

    private LicensingChoice(String text) {
        this.text = text;
    }

    /**
     * The constant name in lower case, e.g. REQUEST_NEW_KEY gives request_new_key.
     */
    public String getKey() {
        return name().toLowerCase();
    }

    public LicensingChoice[] allValues() {
        return values();
    }

    @Override
    public String toString() {
        return text;
    }
}

package com.shared.util.licensing;

/**
 * A user interface part for entering license data.
 */
public interface LicensePanel {
    /**
     * Shows the current license data.
     */
    void loadSelection();

    /**
     * Checks and stores the entered data. Returns false if it was not accepted; the user has been
     * told why.
     */
    boolean acceptChanges();
}

package com.shared.core.licensing;

/**
 * Lets the user enter license data.
 */
public interface LicensingView {
    /**
     * Shows the view modally. Returns true if the user entered accepted license data.
     */
    boolean showDialog();
}

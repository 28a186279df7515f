package com.toolkit.gui.licensing;

/**
 * The license data that the license request panel shows and edits. The implementation checks a
 * new key before it keeps it.
 */
public interface LicenseRequest {
    String getName();

    String getCompany();

    String getLicenseKey();

    /**
     * Checks the license key for the name and company. A valid key is stored and null is returned;
     * otherwise nothing changes and the reason is returned.
     */
    String applyLicense(String name, String company, String licenseKey);
}

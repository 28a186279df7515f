package com.base.lib.license;

/**
 * Whom the application is registered to.
 */
public interface RegistrationInfo {

    /**
     * The name of the licensee.
     */
    String getName();

    /**
     * The license number, or the empty string if there is no license.
     */
    String getSerialNumber();
}

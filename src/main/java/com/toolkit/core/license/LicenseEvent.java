package com.toolkit.core.license;

import com.shared.core.licensing.LicenseInfo;

import java.util.EventObject;

/**
 * Tells that the license of the application has changed.
 */
public class LicenseEvent extends EventObject {

    /**
     * @param license the license after the change
     */
    public LicenseEvent(LicenseInfo license) {
        super(license);
    }
}

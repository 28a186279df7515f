package com.toolkit.core.license;

import java.util.EventListener;

/**
 * Is told when the license of the application changes.
 */
public interface LicenseListener extends EventListener {

    void onLicenseChanged(LicenseEvent event);
}

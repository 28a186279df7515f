package com.toolkit.core.config;

import com.shared.core.licensing.LicenseInfo;

/**
 * The license as an item of the user settings: it is read from and written to the settings file
 * like the other items.
 */
public abstract class ConfigItem extends com.framework.config.ConfigItem implements LicenseInfo {

    protected ConfigItem() {
    }
}

package com.shared.util.config;

import com.base.config.AbstractConfig;

/**
 * Settings that belong to no configuration context, such as parts of the user settings.
 */
public abstract class BasicConfig extends AbstractConfig {

    protected BasicConfig() {
    }
}

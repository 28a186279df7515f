package com.base.config;

import com.framework.config.ConfigContext;

/**
 * Supplies the configuration that paths and variables are resolved against.
 */
public interface ConfigProvider {
    ConfigContext getConfig();
}

package com.base.model;

import com.framework.config.ConfigContext;

/**
 * Something that config objects can belong to: a config context or another config object.
 */
public interface ModelParent {

    /**
     * The context of the whole configuration.
     */
    ConfigContext getContext();
}

package com.install4j.api.beaninfo;

/**
 * Where the IDE shows a bean's customizer tab relative to the properties tab.
 */
public enum CustomizerPlacement {
    BEFORE_PROPERTIES,
    AFTER_PROPERTIES
}

package com.install4j.api.beaninfo;

/**
 * Lists the values of an enumeration-like property type for the IDE's property editor.
 */
public interface EnumerationMapper {

    Class getEnumerationClass();

    EnumerationMapEntry[] getEnumerationMapEntries();

    /**
     * The context of the properties this mapper applies to.
     */
    String getContext();
}

package com.install4j.api.beaninfo;

/**
 * Converts a property type that the IDE does not know to and from text, and names the customizer
 * that edits it.
 */
public interface PropertyConverter {

    Class getPropertyClass();

    /**
     * The context of the properties this converter applies to.
     */
    String getContext();

    String toString(Object value);

    boolean supportsFromString();

    Object fromString(String text);

    /**
     * A class implementing PropertyCustomizer, or null.
     */
    Class getPropertyCustomizerClass();
}

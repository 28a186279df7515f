package com.base.config;

/**
 * Replaces the variables in strings of a configuration.
 */
public interface VariableProvider {

    /**
     * The string with all variables replaced by their values.
     */
    String resolve(String value);
}

package com.install4j.config.variables;

/**
 * A variable whose values have a Java type.
 */
public interface TypedLookup extends ConfigLookup {
    Class getValueClass();
}

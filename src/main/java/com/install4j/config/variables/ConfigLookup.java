package com.install4j.config.variables;

/**
 * A variable as the variable choosers, the help pages and the variable resolver see it: a name
 * with a description and a category that may be empty.
 */
public interface ConfigLookup {
    String getName();

    String getDescription();

    /**
     * Categories are "/"-separated paths, e.g. "Installer application state/Program group".
     */
    String getCategory();
}

package com.install4j.api.formcomponents;

/**
 * Kinds of layout groups on a form.
 */
public enum GroupType {
    VERTICAL,
    HORIZONTAL,
    TABBED_PANE,
    SINGLE_TAB
}

/*
 * Where a file may live, with the third value letting the user choose.
 */
package com.install4j.gui.views.installer.editors;

public enum FileMode {
    INTERNAL,
    EXTERNAL,
    INTERNAL_OR_EXTERNAL
}

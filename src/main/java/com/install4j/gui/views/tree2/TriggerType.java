/*
 * Three kinds of trigger: accelerator, button and mouse.
 */
package com.install4j.gui.views.tree2;

public enum TriggerType {
    ACCELERATOR,
    BUTTON,
    MOUSE
}

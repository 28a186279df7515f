/*
 * Callback receiving a manifest entry with its class; returns whether it was accepted.
 */
package com.install4j.gui.views.installer.extensions;

import java.util.Map;
import java.util.jar.Attributes;

public interface ClassHandler {
    boolean acceptClass(Map.Entry<String, Attributes> entry, Class clazz);
}

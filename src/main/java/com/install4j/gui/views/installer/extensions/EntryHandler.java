/*
 * Callback for a single manifest entry; returns whether it was handled.
 */
package com.install4j.gui.views.installer.extensions;

import java.util.Map;
import java.util.jar.Attributes;

public interface EntryHandler {
    boolean handleEntry(Map.Entry<String, Attributes> entry);
}

/*
 * Scanner that hands each matching manifest entry to an EntryHandler at most once per scan, keyed
 * by the entry name. A repeated name is reported on stderr and rejected with false. reset, which
 * scan calls first, clears the seen names so each new scan starts fresh.
 */
package com.install4j.gui.views.installer.extensions;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;

public class DeduplicatingScanner extends ExtensionScanner {
    private EntryHandler handler;
    private Set<String> seenKeys = new HashSet<String>();

    public DeduplicatingScanner(String[] resourcePaths, String[] attributeNames, EntryHandler handler) {
        super(resourcePaths, attributeNames);
        this.handler = handler;
    }

    protected boolean processEntry(Map.Entry<String, Attributes> entry, boolean log) {
        String key = entry.getKey();
        if (log) System.err.println("Found entry " + key);
        if (seenKeys.contains(key)) {
            System.err.println("duplicate entry " + key);
            return false;
        }
        // The key is recorded before the handler runs, so an entry the handler rejects still
        // blocks later duplicates.
        seenKeys.add(key);
        return handler.handleEntry(entry);
    }

    protected void reset() {
        seenKeys.clear();
    }
}

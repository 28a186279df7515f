/*
 * Holds one external file per language id in a map that is also its only state, so equality, hash
 * code and text form all come straight from that map.
 */
package com.install4j.api.beans;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An external file that can be different for each installer language. The map goes from language
 * id to file.
 */
public class LocalizedExternalFile implements Serializable {

    /**
     * Insertion order is kept, so toString lists languages in the order they were added.
     */
    private Map<String, ExternalFile> languageIdToExternalFile = new LinkedHashMap<String, ExternalFile>();

    public LocalizedExternalFile() {
    }

    public Map<String, ExternalFile> getLanguageIdToExternalFile() {
        return languageIdToExternalFile;
    }

    public void setLanguageIdToExternalFile(Map<String, ExternalFile> languageIdToExternalFile) {
        this.languageIdToExternalFile = languageIdToExternalFile;
    }

    public boolean equals(Object o) {
        // Map equality ignores entry order, so two instances with the same pairs added in
        // different orders are equal.
        return o instanceof LocalizedExternalFile && languageIdToExternalFile.equals(((LocalizedExternalFile)o).languageIdToExternalFile);
    }

    public int hashCode() {
        return languageIdToExternalFile.hashCode();
    }

    public String toString() {
        return languageIdToExternalFile.toString();
    }
}

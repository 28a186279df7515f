package com.core.i18n.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Messages read from a message file: key=value lines in UTF-8, as in a properties file.
 */
public class MessageBundle extends java.util.ResourceBundle {
    private Map<String, String> entries = new TreeMap<String, String>();

    /**
     * Reads the file; a missing file gives an empty bundle.
     */
    public MessageBundle(File file) throws IOException {
        this(file, null);
    }

    /**
     * Reads the file; messages it lacks are looked up in parent, if given.
     */
    public MessageBundle(File file, java.util.ResourceBundle parent) throws IOException {
        if (parent != null) {
            setParent(parent);
        }
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                Properties properties = new Properties();
                properties.load(new InputStreamReader(in, "UTF-8"));
                for (String key : properties.stringPropertyNames()) {
                    entries.put(key, properties.getProperty(key));
                }
            } finally {
                in.close();
            }
        }
    }

    /**
     * The messages by key, sorted by key.
     */
    public Map<String, String> getEntries() {
        return Collections.unmodifiableMap(entries);
    }

    protected Object handleGetObject(String key) {
        return entries.get(key);
    }

    public Enumeration<String> getKeys() {
        Set<String> keys = new TreeSet<String>(entries.keySet());
        if (parent != null) {
            keys.addAll(Collections.list(parent.getKeys()));
        }
        return Collections.enumeration(keys);
    }
}

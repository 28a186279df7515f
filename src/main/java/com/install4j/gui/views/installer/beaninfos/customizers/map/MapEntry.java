package com.install4j.gui.views.installer.beaninfos.customizers.map;

/**
 * A key and a value edited in a row of a map table. A new entry has an empty key and value.
 */
public class MapEntry {
    private String key;
    private String value;

    public MapEntry() {
        this("", "");
    }

    public MapEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

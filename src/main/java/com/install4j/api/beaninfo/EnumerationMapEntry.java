/*
 * Holds one display name with the value it stands for and an optional icon, all fixed at
 * construction in final fields and read only through getters.
 */
package com.install4j.api.beaninfo;

import javax.swing.Icon;

/**
 * One value of an enumeration-like property type: display name, value and optional icon.
 */
public class EnumerationMapEntry {

    private final String name;
    private final Object object;
    private final Icon icon;

    public EnumerationMapEntry(String name, Object object) {
        // Without an icon argument the icon stays null.
        this(name, object, null);
    }

    public EnumerationMapEntry(String name, Object object, Icon icon) {
        this.name = name;
        this.object = object;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public Object getObject() {
        return object;
    }

    public Icon getIcon() {
        return icon;
    }
}

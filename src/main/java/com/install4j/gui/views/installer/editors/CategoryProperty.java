package com.install4j.gui.views.installer.editors;

import com.jidesoft.grid.Property;

/**
 * Groups child properties of a property under a category name. It has no value of its own and
 * spans the whole row.
 */
public class CategoryProperty extends Property {

    public CategoryProperty(String name) {
        super(name);
        setEditable(false);
    }

    public Object getValue() {
        return null;
    }

    public void setValue(Object value) {
    }
}

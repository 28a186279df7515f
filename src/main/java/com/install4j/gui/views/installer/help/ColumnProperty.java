/*
 * Base for JIDE table properties that add a sort key and an optional visibility discriminator to
 * the property name.
 */
package com.install4j.gui.views.installer.help;

import com.install4j.api.beaninfo.VisibilityDiscriminator;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.Property;

public abstract class ColumnProperty extends Property {

    private Integer sortKey;
    private VisibilityDiscriminator visibilityDiscriminator;

    protected ColumnProperty(String name, Integer sortKey) {
        super(name);
        this.sortKey = sortKey;
    }

    public ColumnProperty(String name) {
        // Properties built from just a name get sort key 0.
        this(name, 0);
    }

    public Integer getSortKey() {
        return sortKey;
    }

    public boolean hasValue() {
        return false;
    }

    public VisibilityDiscriminator getVisibilityDiscriminator() {
        return visibilityDiscriminator;
    }

    public void setVisibilityDiscriminator(VisibilityDiscriminator visibilityDiscriminator) {
        this.visibilityDiscriminator = visibilityDiscriminator;
    }

    public void setContext(String context) {
        setEditorContext(new EditorContext(context));
        // The editor context is always set, but the converter context only when the type is not
        // String[], so a String[] property keeps its current converter context.
        if (getType() != String[].class) {
            setConverterContext(new ConverterContext(context));
        }
    }
}

/*
 * A named configuration node carrying a string value, a description and a category, all three
 * starting as empty strings. Each setter fires a property change before storing the new value.
 * writeContent and readContent handle these three entries after the node's own content, in the
 * order value, description, category. The name comes from the node's formatName(false) rather than
 * from a field of its own.
 */
package com.install4j.config.variables;

import com.framework.config.ConfigContext;
import com.common.config.node.ConfigNode;
import com.gui.util.component.description.Describable;

import org.jdom.Element;

public class Variable extends ConfigNode implements Describable, ConfigLookup {
    public static final String ELEMENT_TAG = "variable";

    public static final String SYSTEM_VARIABLES_LABEL = "System variables";

    private static final String VALUE_TAG = "value";
    private static final String DESCRIPTION_TAG = "description";
    private static final String CATEGORY_TAG = "category";

    private String value;
    private String category;
    private String description;

    public Variable(ConfigContext context) {
        super(context, ELEMENT_TAG);
        value = "";
        category = "";
        description = "";
        setElementName(ELEMENT_TAG);
    }

    public String getName() {
        // Uses the unqualified form of formatName. TypedVariable.getTypedName uses
        // formatName(true) plus a suffix instead.
        return formatName(false);
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        firePropertyChange(DESCRIPTION_TAG, this.description, description);
        this.description = description;
    }

    public void setValue(String value) {
        firePropertyChange(VALUE_TAG, this.value, value);
        this.value = value;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        firePropertyChange(CATEGORY_TAG, this.category, category);
        this.category = category;
    }

    @Override
    protected void writeContent(Element parent) {
        // The superclass writes first, so the node's own content comes before value, description
        // and category.
        super.writeContent(parent);
        writeString(parent, VALUE_TAG, value);
        writeString(parent, DESCRIPTION_TAG, description);
        writeString(parent, CATEGORY_TAG, category);
    }

    @Override
    protected void readContent(Element parent) {
        super.readContent(parent);
        // Each read falls back to the current value. On a fresh instance a missing tag therefore
        // leaves "".
        value = readString(parent, VALUE_TAG, value);
        description = readString(parent, DESCRIPTION_TAG, description);
        category = readString(parent, CATEGORY_TAG, category);
    }
}

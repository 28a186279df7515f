/*
 * A variable that also carries a ValueClass, stored as an extra "valueClass" entry after the base
 * variable's content. Through TypedLookup it exposes the matching Java class, which VariableType
 * uses to build cast expressions.
 */
package com.install4j.config.variables;

import com.framework.config.ConfigContext;

import org.jdom.Element;

public class TypedVariable extends Variable implements TypedLookup {
    private static final String VALUE_CLASS_TAG = "valueClass";

    private ValueClass valueType = ValueClass.UNDEFINED;

    public TypedVariable(ConfigContext context) {
        super(context);
    }

    public ValueClass getValueType() {
        return valueType;
    }

    /**
     * Returns null for UNDEFINED, because that constant has no Java class.
     */
    public Class getValueClass() {
        return valueType.getJavaClass();
    }

    public void setValueType(ValueClass valueType) {
        firePropertyChange(VALUE_CLASS_TAG, this.valueType, valueType);
        this.valueType = valueType;
    }

    @Override
    protected void readContent(Element el) {
        super.readContent(el);
        valueType = readEnum(el, VALUE_CLASS_TAG, valueType);
    }

    @Override
    protected void writeContent(Element el) {
        super.writeContent(el);
        writeEnum(el, VALUE_CLASS_TAG, valueType);
    }

    /**
     * Builds formatName(true) plus the type suffix, so INTEGER appends "$Integer". STRING's suffix
     * is "", which leaves the name unchanged, and UNDEFINED yields null.
     */
    public String getTypedName() {
        if (valueType == ValueClass.UNDEFINED) {
            return null;
        } else {
            return formatName(true) + valueType.getSuffix();
        }
    }
}

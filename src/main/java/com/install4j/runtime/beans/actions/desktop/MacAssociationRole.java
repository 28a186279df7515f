/*
 * Defines a closed set of four role constants over AbstractIntEnum, each with a fixed int value
 * and display text, and maps int values back to them.
 */
package com.install4j.runtime.beans.actions.desktop;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * The role an application takes for a file type on Mac OS X.
 */
public class MacAssociationRole extends AbstractIntEnum {

    public static final MacAssociationRole EDITOR = new MacAssociationRole(0, "Editor");
    public static final MacAssociationRole VIEWER = new MacAssociationRole(1, "Viewer");
    public static final MacAssociationRole SHELL = new MacAssociationRole(2, "Shell");
    public static final MacAssociationRole NONE = new MacAssociationRole(3, "None");

    /**
     * Has to stay below the constants, because static fields initialize in textual order; placed
     * above them, the array would hold nulls.
     */
    private static final MacAssociationRole[] ALL_VALUES = {EDITOR, VIEWER, SHELL, NONE};

    private MacAssociationRole(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static MacAssociationRole getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    /**
     * Serialization uses the returned object instead of the one it read, so a deserialized role is
     * the same instance as its constant and == comparisons keep working.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}

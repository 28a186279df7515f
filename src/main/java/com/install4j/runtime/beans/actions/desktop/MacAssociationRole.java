package com.install4j.runtime.beans.actions.desktop;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The role an application takes for a file type on Mac OS X.
 */
public class MacAssociationRole implements Serializable {

    public static final MacAssociationRole EDITOR = new MacAssociationRole(0, "Editor");
    public static final MacAssociationRole VIEWER = new MacAssociationRole(1, "Viewer");
    public static final MacAssociationRole SHELL = new MacAssociationRole(2, "Shell");
    public static final MacAssociationRole NONE = new MacAssociationRole(3, "None");

    private static final MacAssociationRole[] ALL_VALUES = {EDITOR, VIEWER, SHELL, NONE};

    private final int intValue;
    private final String verbose;

    private MacAssociationRole(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static MacAssociationRole getFromIntValue(int intValue) {
        for (MacAssociationRole value : ALL_VALUES) {
            if (value.intValue == intValue) {
                return value;
            }
        }
        return null;
    }

    public int getIntValue() {
        return intValue;
    }

    public String toString() {
        return verbose;
    }

    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(intValue);
    }
}

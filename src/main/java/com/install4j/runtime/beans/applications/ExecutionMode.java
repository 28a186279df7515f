package com.install4j.runtime.beans.applications;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * The default execution mode of an installer application.
 */
public class ExecutionMode implements Serializable {

    public static final ExecutionMode GUI = new ExecutionMode(0, "GUI mode");
    public static final ExecutionMode CONSOLE = new ExecutionMode(1, "Console mode");
    public static final ExecutionMode UNATTENDED = new ExecutionMode(2, "Unattended mode");
    public static final ExecutionMode UNATTENDED_WITH_PROGRESS = new ExecutionMode(3, "Unattended mode with progress dialog");

    private static final ExecutionMode[] ALL_VALUES = {GUI, CONSOLE, UNATTENDED, UNATTENDED_WITH_PROGRESS};

    private final int intValue;
    private final String verbose;

    private ExecutionMode(int intValue, String verbose) {
        this.intValue = intValue;
        this.verbose = verbose;
    }

    public static ExecutionMode getFromIntValue(int intValue) {
        for (ExecutionMode value : ALL_VALUES) {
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

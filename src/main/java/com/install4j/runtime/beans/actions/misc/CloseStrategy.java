/*
 * Defines three constants over AbstractIntEnum, with int values 0, 1 and 2 and a display text
 * each, and looks them up by int value.
 */
package com.install4j.runtime.beans.actions.misc;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * What the running processes check does when it finds running processes.
 */
public class CloseStrategy extends AbstractIntEnum {

    public static final CloseStrategy USER_CLOSE = new CloseStrategy(0, "Ask the user to close the processes");
    public static final CloseStrategy SOFT_CLOSE = new CloseStrategy(1, "Close the processes softly");
    public static final CloseStrategy SOFT_AND_HARD_CLOSE = new CloseStrategy(2, "Close softly, then terminate");

    /**
     * Source for getFromIntValue and readResolve; a new constant has to be added here, below its
     * declaration, for those lookups to reach it.
     */
    private static final CloseStrategy[] ALL_VALUES = {USER_CLOSE, SOFT_CLOSE, SOFT_AND_HARD_CLOSE};

    private CloseStrategy(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static CloseStrategy getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    /**
     * Swaps a deserialized copy for the matching constant, so that identity comparisons against
     * USER_CLOSE and the others still hold.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}

/*
 * Six fixed policies, each with a stored int and a display text. getFromIntValue maps an int back
 * to its policy through the shared lookup in AbstractIntEnum, and readResolve uses it so that
 * deserialized values become the shared constants.
 */
package com.install4j.api.context;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * What the installer does when a file it installs already exists.
 */
public class OverwriteMode extends AbstractIntEnum {

    public static final OverwriteMode ALWAYS_ASK_EXCEPT_FOR_UPDATE = new OverwriteMode(0, "Always ask except for update");
    public static final OverwriteMode ALWAYS_ASK = new OverwriteMode(1, "Always ask");
    public static final OverwriteMode IF_NEWER_OTHERWISE_ASK = new OverwriteMode(2, "If newer, otherwise ask");
    public static final OverwriteMode IF_NEWER = new OverwriteMode(3, "If newer");
    public static final OverwriteMode ALWAYS = new OverwriteMode(4, "Always");
    public static final OverwriteMode NEVER = new OverwriteMode(5, "Never");

    private static final OverwriteMode[] ALL_VALUES = {ALWAYS_ASK_EXCEPT_FOR_UPDATE, ALWAYS_ASK, IF_NEWER_OTHERWISE_ASK, IF_NEWER, ALWAYS, NEVER};

    /**
     * Unknown values give ALWAYS_ASK_EXCEPT_FOR_UPDATE.
     */
    public static OverwriteMode getFromIntValue(int intValue) {
        // getFromIntValue(3) gives IF_NEWER; an unknown value such as 9 gives
        // ALWAYS_ASK_EXCEPT_FOR_UPDATE.
        return findByIntValue(ALL_VALUES, intValue, ALWAYS_ASK_EXCEPT_FOR_UPDATE);
    }

    private OverwriteMode(int intValue, String name) {
        super(intValue, name);
    }

    /**
     * Returns the shared constant, so == comparisons keep working; an unknown stored int becomes
     * the default instead of a stray copy.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}

/*
 * Defines two int-keyed constants for where a displayed text comes from: direct entry (0) or a
 * file (1).
 */
package com.install4j.runtime.beans.screens.components;

import com.install4j.api.beans.AbstractIntEnum;

import java.io.ObjectStreamException;

/**
 * Where a displayed text is taken from.
 */
public class TextSource extends AbstractIntEnum {

    public static final TextSource DIRECT = new TextSource(0, "Direct entry");
    public static final TextSource FILE = new TextSource(1, "File");

    private static final TextSource[] ALL_VALUES = {DIRECT, FILE};

    private TextSource(int intValue, String verbose) {
        super(intValue, verbose);
    }

    public static TextSource getFromIntValue(int intValue) {
        return findByIntValue(ALL_VALUES, intValue, null);
    }

    /**
     * Deserialization hands back the shared constant for the stored int, so == comparisons against
     * DIRECT and FILE keep working.
     */
    private Object readResolve() throws ObjectStreamException {
        return getFromIntValue(getIntValue());
    }
}

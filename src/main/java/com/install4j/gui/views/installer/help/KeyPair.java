/*
 * Immutable key pairing an application type with a bean type for hash-based collections.
 */
package com.install4j.gui.views.installer.help;

import com.install4j.config.beans.ApplicationType;
import com.install4j.config.beans.BeanType;

public class KeyPair {
    private final ApplicationType item;
    private final BeanType type;

    public KeyPair(ApplicationType item, BeanType type) {
        this.item = item;
        this.type = type;
    }

    public ApplicationType getItem() {
        return item;
    }

    public BeanType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KeyPair keyPair = (KeyPair) o;

        // Both parts are compared by reference, not with equals.
        return type == keyPair.type && item == keyPair.item;
    }

    @Override
    public int hashCode() {
        // Combines the two parts' hash codes with the usual 31 multiplier, so both parts must be
        // non-null or this throws.
        int result = item.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }
}

package com.shared.util.config;

/**
 * An enum stored in the project file by a key of its own, independent of the constant names.
 */
public interface PersistentEnum<T extends Enum<T>> {
    String getKey();

    T[] getValues();
}

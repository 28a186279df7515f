package com.install4j.runtime.util;

/**
 * Wraps the result of a script in an object; generated script classes call it for every return
 * type.
 */
public class PrimitiveWrapper {

    public static Object wrap(boolean value) {
        return Boolean.valueOf(value);
    }

    public static Object wrap(byte value) {
        return Byte.valueOf(value);
    }

    public static Object wrap(char value) {
        return Character.valueOf(value);
    }

    public static Object wrap(short value) {
        return Short.valueOf(value);
    }

    public static Object wrap(int value) {
        return Integer.valueOf(value);
    }

    public static Object wrap(long value) {
        return Long.valueOf(value);
    }

    public static Object wrap(float value) {
        return Float.valueOf(value);
    }

    public static Object wrap(double value) {
        return Double.valueOf(value);
    }

    public static Object wrap(Object value) {
        return value;
    }
}

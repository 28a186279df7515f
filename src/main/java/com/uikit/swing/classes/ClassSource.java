package com.uikit.swing.classes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A class or interface that selected classes must extend or implement.
 */
public class ClassSource<T> {

    public enum Kind {
        INTERFACE("implement"),
        SUPERCLASS("extend");

        private String label;

        Kind(String label) {
            this.label = label;
        }

        /**
         * The verb for the relation, for example "implement".
         */
        public String getLabel() {
            return label;
        }
    }

    private Class<T> type;
    private Kind kind;

    private ClassSource(Class<T> type, Kind kind) {
        this.type = type;
        this.kind = kind;
    }

    public static <T> ClassSource<T> of(Class<T> type, Kind kind) {
        return new ClassSource<T>(type, kind);
    }

    /**
     * Returns a list of sources for subtypes of a common base class.
     */
    public static <T> List<ClassSource<? extends T>> listOf(Class<T> baseClass, ClassSource<? extends T>... sources) {
        return new ArrayList<ClassSource<? extends T>>(Arrays.asList(sources));
    }

    public Class<T> getType() {
        return type;
    }

    public Kind getKind() {
        return kind;
    }

    /**
     * The fully qualified name of the class or interface.
     */
    public String getName() {
        return type.getName();
    }

    /**
     * Returns true if a class extends or implements this source and can be instantiated.
     */
    public boolean accepts(Class<?> candidate) {
        return type.isAssignableFrom(candidate) && !candidate.isInterface() && !java.lang.reflect.Modifier.isAbstract(candidate.getModifiers());
    }
}

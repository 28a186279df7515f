package com.install4j.gui.views.installer.extensions;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.Attributes;

public class ClassEntryScanner extends ExtensionScanner {

    private static final String CLASS_SUFFIX = ".class";
    private Set<String> loadedClassNames = new HashSet<String>();
    private ClassHandler handler;

    public ClassEntryScanner(String[] resourcePaths, String[] attributeNames, ClassHandler handler) {
        super(resourcePaths, attributeNames);
        this.handler = handler;
    }

    protected boolean processEntry(Map.Entry<String, Attributes> entry, boolean log) {
        String key = entry.getKey();
        // entry names are class file paths
        String className = key.replace('/', '.');
        // For example, "com/foo/MyAction.class" becomes "com.foo.MyAction". Keys without ".class"
        // only have their slashes replaced.
        if (key.endsWith(CLASS_SUFFIX)) className = className.substring(0, className.length()-CLASS_SUFFIX.length());
        if (log) System.err.println("Found class " + className);
        Class<?> clazz;
        try {
            // The class is loaded and initialized before the duplicate check. A load failure
            // prints the trace and rejects the entry.
            clazz = Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (loadedClassNames.contains(className)) {
            System.err.println("duplicate class " + className);
            return false;
        }
        // The name is recorded before the handler runs, so a rejected class still blocks its later
        // duplicates.
        loadedClassNames.add(className);
        return handler.acceptClass(entry, clazz);
    }

    @Override
    protected void reset() {
        loadedClassNames.clear();
    }
}

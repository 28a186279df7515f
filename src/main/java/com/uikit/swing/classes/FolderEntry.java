/*
 * Treats a directory as a class path root and lists class names by walking its subdirectories,
 * turning each path below the root into a dotted package prefix.
 */
package com.uikit.swing.classes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A directory with class files in package directories.
 */
public class FolderEntry extends Entry {

    private String path;

    public void setPath(String path) {
        super.setPath(path);
        this.path = path;
    }

    File getClassPathRoot() {
        return new File(path);
    }

    List<String> getClassNames() {
        List<String> classNames = new ArrayList<String>();
        collect(new File(path), "", classNames);
        return classNames;
    }

    private void collect(File directory, String packagePrefix, List<String> classNames) {
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a readable directory, and that branch then
        // adds no names.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, packagePrefix + file.getName() + ".", classNames);
            } else if (file.getName().endsWith(".class")) {
                String name = file.getName();
                // Drops the suffix, so a/b/C.class below the root gives "a." + "b." + "C", which
                // is a.b.C.
                classNames.add(packagePrefix + name.substring(0, name.length() - ".class".length()));
            }
        }
    }
}

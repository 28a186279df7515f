/*
 * Treats a JAR or ZIP archive as a class path root and lists the class names of its members that
 * end in .class.
 */
package com.uikit.swing.classes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A JAR or ZIP archive with class files.
 */
public class JarEntry extends Entry {

    private String path;

    public void setPath(String path) {
        super.setPath(path);
        this.path = path;
    }

    File getClassPathRoot() {
        return new File(path);
    }

    List<String> getClassNames() throws IOException {
        List<String> classNames = new ArrayList<String>();
        ZipFile zipFile = new ZipFile(path);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.endsWith(".class")) {
                    // Drops the suffix and turns slashes into dots, so com/a/B.class becomes
                    // com.a.B.
                    classNames.add(name.substring(0, name.length() - ".class".length()).replace('/', '.'));
                }
            }
        } finally {
            // The archive is closed even when reading the entries fails; an IOException from
            // opening it reaches the caller, and EntryCollection then skips the entry.
            zipFile.close();
        }
        return classNames;
    }
}

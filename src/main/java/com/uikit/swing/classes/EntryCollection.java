package com.uikit.swing.classes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The class files, directories and archives in which classes are searched.
 */
public class EntryCollection {

    private List<Entry> entries = new ArrayList<Entry>();

    public void add(Entry entry) {
        entries.add(entry);
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * The class path roots of the entries. Entries that cannot be read are skipped.
     */
    List<File> getClassPathRoots() {
        List<File> roots = new ArrayList<File>();
        for (Entry entry : entries) {
            try {
                if (entry instanceof ClassEntry) {
                    roots.add(((ClassEntry)entry).getClassPathRoot());
                } else if (entry instanceof FolderEntry) {
                    roots.add(((FolderEntry)entry).getClassPathRoot());
                } else if (entry instanceof JarEntry) {
                    roots.add(((JarEntry)entry).getClassPathRoot());
                }
            } catch (IOException e) {
                // an unreadable class file contributes nothing
            }
        }
        return roots;
    }

    /**
     * The names of all classes in the entries. Entries that cannot be read are skipped.
     */
    List<String> getClassNames() {
        List<String> classNames = new ArrayList<String>();
        for (Entry entry : entries) {
            try {
                if (entry instanceof ClassEntry) {
                    classNames.addAll(((ClassEntry)entry).getClassNames());
                } else if (entry instanceof FolderEntry) {
                    classNames.addAll(((FolderEntry)entry).getClassNames());
                } else if (entry instanceof JarEntry) {
                    classNames.addAll(((JarEntry)entry).getClassNames());
                }
            } catch (IOException e) {
                // an unreadable entry contributes no classes
            }
        }
        return classNames;
    }
}

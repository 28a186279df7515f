package com.base.config.classpath;

import com.base.config.AbstractConfig;
import com.common.model.launcher.EntryModel;
import com.shared.util.classpath.Classpath;

import java.util.List;

/**
 * Turns configured class path entries into the archives and directories they stand for. What an
 * entry stands for is decided by the subclass, for example by looking in a distribution tree.
 */
public abstract class ClasspathResolver implements EntryModel {

    public Classpath resolve(List<AbstractConfig> configs) {
        Classpath classpath = new Classpath();
        addEntries(configs, classpath);
        return classpath;
    }

    /**
     * Adds what each class path entry in the list stands for; other elements are skipped.
     */
    public void addEntries(List<?> entries, Classpath classpath) {
        for (Object entry : entries) {
            if (entry instanceof ClasspathEntry.Archive) {
                addArchive((ClasspathEntry.Archive) entry, classpath);
            } else if (entry instanceof ClasspathEntry.Directory) {
                addDirectory((ClasspathEntry.Directory) entry, classpath);
            } else if (entry instanceof ClasspathEntry.ArchiveDirectory) {
                addArchiveDirectory((ClasspathEntry.ArchiveDirectory) entry, classpath);
            }
        }
    }

    protected abstract void addArchive(ClasspathEntry.Archive classpathEntry, Classpath entries);

    protected abstract void addDirectory(ClasspathEntry.Directory classpathEntry, Classpath entries);

    protected abstract void addArchiveDirectory(ClasspathEntry.ArchiveDirectory classpathEntry, Classpath entries);
}

/*
 * Collects the class files of a class path as references that parse their class only when
 * getClassFile is called. classFiles walks each entry: a directory is searched recursively, any
 * other existing file is opened as a jar, and a path that is neither is skipped. Jar references
 * read through the JarFile kept in openJarFiles, so they work only until finish closes those
 * files, and each classFiles call opens the archives again.
 */
package com.common.util.classpath;

import com.common.util.bytecode.ClassFileRef;
import com.common.util.bytecode.ClassFileReporter;
import com.shared.util.classpath.Classpath;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.gjt.jclasslib.io.ClassFileReader;
import org.gjt.jclasslib.structures.ClassFile;
import org.gjt.jclasslib.structures.InvalidByteCodeException;

/**
 * A class path whose class files are handed out one by one: the class files of its jar and zip
 * files and those below its class directories. Entries that do not exist are skipped. The jar files
 * opened by classFiles stay open until finish is called.
 */
public class ClassPathBuilder extends Classpath implements ClassFileReporter {
    private static final String CLASS_SUFFIX = ".class";

    /**
     * Archives opened by addArchive, in opening order; finish closes and then clears them.
     */
    private List<JarFile> openJarFiles = new ArrayList<JarFile>();

    public Iterator classFiles() {
        List<ClassFileRef> refs = new ArrayList<ClassFileRef>();
        for (ClassPathEntry entry : getEntries()) {
            File file = new File(entry.getPath());
            if (file.isDirectory()) {
                addDirectory(file, refs);
            } else if (file.isFile()) {
                addArchive(file, refs);
            }
        }
        // The list is filled before returning, so every archive is already open when the iterator
        // is handed out.
        return refs.iterator();
    }

    public void finish() {
        for (JarFile jarFile : openJarFiles) {
            try {
                jarFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        openJarFiles.clear();
    }

    private void addDirectory(File directory, List<ClassFileRef> refs) {
        File[] files = directory.listFiles();
        // listFiles gives null when the directory cannot be listed; that directory is then left
        // out instead of failing.
        if (files == null) {
            return;
        }
        for (final File file : files) {
            if (file.isDirectory()) {
                addDirectory(file, refs);
            } else if (isClassFile(file.getName())) {
                refs.add(new ClassFileRef() {
                    public ClassFile getClassFile() throws IOException, InvalidByteCodeException {
                        return ClassFileReader.readFromFile(file);
                    }
                });
            }
        }
    }

    private void addArchive(File file, List<ClassFileRef> refs) {
        final JarFile jarFile;
        try {
            jarFile = new JarFile(file);
        } catch (IOException e) {
            // A regular file that cannot be opened as a jar, such as a text file on the path,
            // stops the whole walk.
            throw new IllegalStateException("Cannot open " + file.getPath(), e);
        }
        // Registered before its entries are scanned, so finish closes it.
        openJarFiles.add(jarFile);
        for (Enumeration<JarEntry> entries = jarFile.entries(); entries.hasMoreElements(); ) {
            final JarEntry jarEntry = entries.nextElement();
            if (!jarEntry.isDirectory() && isClassFile(jarEntry.getName())) {
                refs.add(new ClassFileRef() {
                    public ClassFile getClassFile() throws IOException, InvalidByteCodeException {
                        // Each call opens its own stream and closes it after parsing, even when
                        // parsing throws.
                        InputStream in = jarFile.getInputStream(jarEntry);
                        try {
                            return ClassFileReader.readFromInputStream(in);
                        } finally {
                            in.close();
                        }
                    }
                });
            }
        }
    }

    private static boolean isClassFile(String name) {
        // Lowercasing makes the match ignore case, so "A.CLASS" counts too.
        return name.toLowerCase().endsWith(CLASS_SUFFIX);
    }
}

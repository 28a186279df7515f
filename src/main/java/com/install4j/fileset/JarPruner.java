/*
 * Shrinks a jar by dropping class entries that no root reaches. prune runs three passes in order,
 * each reopening the source jar. First it parses every class entry. Then it marks classes under
 * removable prefixes as unused and clears every class reached through constant pools from the
 * roots. Finally it writes the target jar without the unused classes and without directory entries
 * that directly contain no surviving file. Roots are the constructor's names, classes under kept
 * prefixes, and classes referenced by the reporter's class files.
 */
package com.install4j.fileset;

import com.common.util.bytecode.ClassFileRef;
import com.common.util.bytecode.ClassFileReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.gjt.jclasslib.io.ClassFileReader;
import org.gjt.jclasslib.structures.CPInfo;
import org.gjt.jclasslib.structures.ClassFile;
import org.gjt.jclasslib.structures.InvalidByteCodeException;
import org.gjt.jclasslib.structures.constants.ConstantClassInfo;
import org.gjt.jclasslib.structures.constants.ConstantUtf8Info;

/**
 * Removes unreachable classes from a JAR file
 */
public class JarPruner {
    private static final String CLASS_SUFFIX = ".class";

    private File sourceJar, targetJar;
    private List<String> rootClassNames = new ArrayList<String>(); // slashed root class names
    private List<String> removableClassPrefixes = new ArrayList<String>(); // slashed
    private List<String> keptClassPrefixes = new ArrayList<String>(); // slashed
    private ClassFileReporter reporter;

    /**
     * Keyed by the name declared inside each class file, not by its entry path; insertion order
     * follows the jar's entry order.
     */
    private LinkedHashMap<String, ClassFile> classFiles = new LinkedHashMap<String, ClassFile>(); // slashed names -> ClassFile
    /**
     * Lets the writing passes map a jar entry back to its class; entries missing here are never
     * pruned.
     */
    private HashMap<String, String> entryClassNames = new HashMap<String, String>(); // entry name -> slashed class name
    /**
     * Only classes under a removable prefix are ever added, so a class matching neither prefix
     * list survives even when nothing reaches it.
     */
    private Set<String> unusedClassNames = new HashSet<String>(); // slashed class names
    /**
     * Stops the recursion in markReachable from revisiting classes, which also ends reference
     * cycles.
     */
    private Set<String> visitedClassNames = new HashSet<String>();

    /**
     * Reused for every entry copied in copyKeptEntries.
     */
    private byte[] copyBuffer = new byte[1024];

    public JarPruner(File sourceJar, File outJar, Set<String> rootClassNames, List<String> removableClassPrefixes, List<String> keptClassPrefixes, ClassFileReporter reporter) {
        this.sourceJar = sourceJar;
        this.targetJar = outJar;
        this.reporter = reporter;
        // convert all class names to slashed format
        addSlashedNames(this.rootClassNames, rootClassNames);
        addSlashedNames(this.removableClassPrefixes, removableClassPrefixes);
        addSlashedNames(this.keptClassPrefixes, keptClassPrefixes);
    }

    /**
     * Appends to the target list, replacing every dot, so "com.foo.Bar" becomes "com/foo/Bar" and
     * a prefix "com.foo." becomes "com/foo/".
     */
    private void addSlashedNames(Collection<String> slashedList, Collection<String> dottedList) {
        for (String className : dottedList) {
            slashedList.add(className.replace('.', '/'));
        }
    }

    /**
     * The order is required: collectReachable needs the parsed classes, and writeOutputJar needs
     * the final unused set. Bytecode errors from the reachability pass are rethrown as
     * IOException. The reporter is finished only after the jar is written.
     */
    public Set<String> prune() throws IOException {
        readClassFiles();
        try {
            collectReachable();
        } catch (InvalidByteCodeException e) {
            throw new IOException(e);
        }
        writeOutputJar();

        reporter.finish();
        return unusedClassNames;
    }

    private void readClassFiles() throws IOException {
        forEachEntry(new JarEntryVisitor() {
            public void visit(JarEntry entry, JarFile jarFile) throws IOException {
                try {
                    // The suffix test ignores case. An entry that fails to parse is printed and
                    // skipped, so it never enters entryClassNames and is always copied.
                    if (entry.getName().toLowerCase().endsWith(CLASS_SUFFIX)) {
                        InputStream in = jarFile.getInputStream(entry);
                        ClassFile classFile = ClassFileReader.readFromInputStream(in);
                        String className = classFile.getThisClassName();
                        classFiles.put(className, classFile);
                        entryClassNames.put(entry.getName(), className);
                    }
                } catch (InvalidByteCodeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void collectReachable() throws InvalidByteCodeException, IOException {
        // initialize keep and skip list
        for (String className : classFiles.keySet()) {
            // A class matching both lists counts as kept, because the kept test is checked first.
            boolean keep = isKept(className);
            boolean remove = isRemovable(className);
            if (keep) {
                rootClassNames.add(className);
            } else if (remove) {
                unusedClassNames.add(className);
            }
        }

        // add in referenced classes
        Iterator iterator = reporter.classFiles();
        while (iterator.hasNext()) {
            ClassFileRef file = (ClassFileRef) iterator.next();
            try {
                for (CPInfo cpInfo : file.getClassFile().getConstantPool()) {
                    if (cpInfo instanceof ConstantClassInfo) {
                        String className = ((ConstantClassInfo) cpInfo).getName();
                        unusedClassNames.remove(className);
                        rootClassNames.add(className);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (String className : rootClassNames) {
            markReachable(className);
        }
    }

    /**
     * Recursively follows class constants (including superinterfaces, which appear as class
     * constants) and the superclass. It also follows UTF-8 constants starting with
     * "com.install4j.runtime.", read as dotted class names. For example,
     * "com.install4j.runtime.Foo" is followed as "com/install4j/runtime/Foo". Names not found in
     * this jar return early without being recorded as visited.
     */
    private void markReachable(String className) throws InvalidByteCodeException {
        if (visitedClassNames.contains(className)) {
            return;
        }
        ClassFile classFile = classFiles.get(className);
        if (classFile == null) {
            // this is part of the core libary or other not visited class
            return;
        }

        visitedClassNames.add(className);
        unusedClassNames.remove(className);

        for (CPInfo cpInfo : classFile.getConstantPool()) {
            if (cpInfo instanceof ConstantClassInfo) {
                markReachable(((ConstantClassInfo) cpInfo).getName());
            } else if (cpInfo instanceof ConstantUtf8Info) {
                String s = ((ConstantUtf8Info) cpInfo).getString();
                if (s.startsWith("com.install4j.runtime.")) {
                    markReachable(s.replace('.', '/'));
                }
            }
        }
        markReachable(classFile.getSuperClassName());
    }

    private boolean isRemovable(String className) {
        return startsWithAny(className, removableClassPrefixes);
    }

    private boolean isKept(String className) {
        return startsWithAny(className, keptClassPrefixes);
    }

    /**
     * A plain string prefix test, so the prefix "com/a" also matches "com/ab/X".
     */
    private boolean startsWithAny(String src, List<String> candidates) {
        for (String prefix : candidates) {
            if (src.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private void writeOutputJar() throws IOException {
        // determine all empty dirs in JAR
        final HashSet<String> emptyDirectories = new HashSet<String>();
        // An entry counts as an empty directory until a surviving file whose immediate parent it
        // is turns up. A directory holding only subdirectories, such as "a/" above "a/b/C.class",
        // stays in the set and is not copied.
        forEachEntry(new JarEntryVisitor() {
            public void visit(JarEntry jarEntry, JarFile jarFile) throws IOException {
                if (isPruned(jarEntry)) {
                    return;
                }
                String name = jarEntry.getName();
                if (jarEntry.isDirectory()) {
                    emptyDirectories.add(name);
                } else {
                    int lastSlash = name.lastIndexOf('/');
                    if (lastSlash > -1) {
                        // The trailing slash is kept so the parent matches directory entry names
                        // such as "com/foo/".
                        String parent = name.substring(0, lastSlash + 1);
                        emptyDirectories.remove(parent);
                    }
                }
            }
        });

        JarOutputStream jarOutputStream = null;
        try {
            jarOutputStream = new JarOutputStream(new FileOutputStream(targetJar));
            copyKeptEntries(jarOutputStream, emptyDirectories);
            jarOutputStream.close();
        } finally {
            // Failures while closing again after an earlier error are ignored here; a failure of
            // the normal close above is reported to the caller.
            try {
                if (jarOutputStream != null) {
                    jarOutputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    private void copyKeptEntries(final JarOutputStream output, final Set<String> skipped) throws IOException {
        forEachEntry(new JarEntryVisitor() {
            public void visit(JarEntry entry, JarFile jarFile) throws IOException {
                // skipped holds the empty directories found by writeOutputJar; pruned class
                // entries are dropped as well.
                if (isPruned(entry) || skipped.contains(entry.getName())) {
                    return;
                }
                InputStream in = jarFile.getInputStream(entry);
                // The compressed size of the source entry does not hold after recompression.
                JarEntry outputEntry = new JarEntry(entry);
                outputEntry.setCompressedSize(-1);
                output.putNextEntry(outputEntry);
                int len;
                while ((len = in.read(copyBuffer)) != -1) {
                    output.write(copyBuffer, 0, len);
                }
            }
        });
    }

    /**
     * Resources and unparsed class entries have no mapped class name, so they are never pruned.
     */
    private boolean isPruned(JarEntry entry) {
        String slashedClassName = entryClassNames.get(entry.getName());
        return slashedClassName != null && unusedClassNames.contains(slashedClassName);
    }

    /**
     * Opens a fresh JarFile on every call and always closes it. An error while closing is ignored,
     * while exceptions from the visitor propagate to the caller.
     */
    private void forEachEntry(JarEntryVisitor jarEntryVisitor) throws IOException {
        JarFile jarFile = new JarFile(sourceJar);
        Enumeration<JarEntry> entries;
        try {
            entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry jarEntry = entries.nextElement();
                jarEntryVisitor.visit(jarEntry, jarFile);
            }
        } finally {
            try {
                jarFile.close();
            } catch (IOException ignored) {
            }
        }
    }

    private interface JarEntryVisitor {
        void visit(JarEntry jarEntry, JarFile jarFile) throws IOException;
    }
}

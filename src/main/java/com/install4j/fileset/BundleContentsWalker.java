/*
 * Maps classpath entries onto the files staged for a distribution, so that a classpath expressed
 * relative to the bundle is turned into absolute paths. The constructor gathers the search roots
 * once: the distribution directory plus each of its direct subdirectories whose name starts with
 * ".i4j_external_". Each add method then tries every root. Archive entries are looked up in the
 * generator's resolved-files map, while directory entries are checked on disk. A single classpath
 * entry can therefore yield several entries in the result, one per matching root.
 */
package com.install4j.fileset;

import com.base.config.classpath.ClasspathEntry;
import com.base.config.classpath.ClasspathResolver;
import com.shared.util.classpath.ArchiveClasspathEntry;
import com.shared.util.classpath.Classpath;
import com.shared.util.classpath.DirectoryClasspathEntry;
import com.install4j.media.MediaBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BundleContentsWalker extends ClasspathResolver {
    private MediaBuilder context;
    /**
     * Filled only by the constructor, in order: the distribution directory first, then the
     * external roots in listFiles order.
     */
    private List<File> searchDirs = new ArrayList<File>();

    public BundleContentsWalker(MediaBuilder context) {
        this.context = context;
        searchDirs.add(context.getDistDir());
        // listFiles returns null when the directory is missing or unreadable, so only the
        // distribution directory is then searched.
        File[] files = context.getDistDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && file.getName().startsWith(".i4j_external_")) {
                    searchDirs.add(file);
                }
            }
        }
    }

    @Override
    protected void addArchive(ClasspathEntry.Archive jfw, Classpath contents) {
        // An archive is added only if the resolved-files map has an entry for its relative path;
        // its absolute path then comes from the mapped file, not from the search root.
        for (File searchDir : searchDirs) {
            String relativePath = resolveRelativePath(jfw, searchDir);
            File mappedFile = context.getGenerator().getResolvedFiles().get(relativePath);
            if (mappedFile != null) {
                ArchiveClasspathEntry entry = new ArchiveClasspathEntry();
                entry.setPath(mappedFile.getAbsolutePath());
                contents.add(entry);
            }
        }
    }

    @Override
    protected void addDirectory(ClasspathEntry.Directory jfw, Classpath contents) {
        for (File searchDir : searchDirs) {
            // Existence is checked on the real directory under the root, with no lookup in the
            // resolved-files map.
            File subdir = new File(searchDir, jfw.resolvePath(searchDir));
            if (subdir.isDirectory()) {
                DirectoryClasspathEntry entry = new DirectoryClasspathEntry();
                entry.setPath(subdir.getAbsolutePath());
                contents.add(entry);
            }
        }
    }

    @Override
    protected void addArchiveDirectory(ClasspathEntry.ArchiveDirectory jfw, Classpath contents) {
        for (File searchDir : searchDirs) {
            String archiveRelative = resolveRelativePath(jfw, searchDir);
            // The prefixed relative path is resolved against the distribution directory, so for an
            // external root the listing happens inside that root's folder.
            File archiveDir = new File(context.getDistDir(), archiveRelative);
            File[] files = archiveDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName().toLowerCase();
                    // Only plain files ending in .jar or .zip (any letter case) count;
                    // subdirectories are not searched.
                    if (!file.isDirectory() && (name.endsWith(".jar") || name.endsWith(".zip"))) {
                        ArchiveClasspathEntry entry = new ArchiveClasspathEntry();
                        String path;
                        // An empty relative path means the archive directory is the root itself,
                        // so the key is the bare file name rather than one starting with a
                        // separator.
                        if (archiveRelative.equals("")) {
                            path = file.getName();
                        } else {
                            path = archiveRelative + File.separator + file.getName();
                        }
                        // The key uses File.separator, so it must match the native-separator keys
                        // of the resolved-files map, e.g. "lib" plus "a.jar" gives "lib/a.jar" on
                        // Unix.
                        File mappedFile = context.getGenerator().getResolvedFiles().get(path);
                        if (mappedFile != null) {
                            entry.setPath(mappedFile.getAbsolutePath());
                            contents.add(entry);
                        }
                    }
                }
            }
        }
    }

    /**
     * For an external root the root's own folder name is put in front, because map keys are
     * relative to the distribution directory. For example, "lib/x.jar" under ".i4j_external_r"
     * becomes ".i4j_external_r/lib/x.jar".
     */
    private static String resolveRelativePath(ClasspathEntry jfw, File searchDir) {
        String relativePath = jfw.resolvePath(searchDir);
        if (searchDir.getName().startsWith(".i4j_external_")) {
            relativePath = searchDir.getName() + File.separator + relativePath;
        }
        return relativePath;
    }
}

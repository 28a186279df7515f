package com.install4j.fileset;

import com.build.config.classpath.ClassPathEntries;
import com.build.config.classpath.ClassPathItem;
import com.build.config.classpath.ClassPathResolver;
import com.common.util.classpath.ArchiveEntry;
import com.common.util.classpath.ClassPath;
import com.common.util.classpath.DirectoryEntry;
import com.install4j.media.MediaBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BundleContentsWalker extends ClassPathResolver {
    private MediaBuilder context;
    private List<File> searchDirs = new ArrayList<File>();

    public BundleContentsWalker(MediaBuilder context) {
        this.context = context;
        searchDirs.add(context.getDistDir());
        File[] files = context.getDistDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && file.getName().startsWith("")) {
                    searchDirs.add(file);
                }
            }
        }
    }

    @Override
    protected void addFileEntries(ClassPathEntries.FileItem jfw, ClassPath contents) {
        for (File searchDir : searchDirs) {
            String relativePath = resolveRelativePath(jfw, searchDir);
            File mappedFile = (File) context.getGenerator().getFileMap().get(relativePath);
            if (mappedFile != null) {
                ArchiveEntry entry = new ArchiveEntry();
                entry.setLocation(mappedFile.getAbsolutePath());
                contents.add(entry);
            }
        }
    }

    @Override
    protected void addDirectoryEntries(ClassPathEntries.DirectoryItem jfw, ClassPath contents) {
        for (File searchDir : searchDirs) {
            File subdir = new File(searchDir, jfw.getPath(searchDir));
            if (subdir.isDirectory()) {
                DirectoryEntry entry = new DirectoryEntry();
                entry.setLocation(subdir.getAbsolutePath());
                contents.add(entry);
            }
        }
    }

    @Override
    protected void addArchiveEntries(ClassPathEntries.ArchiveDirItem jfw, ClassPath contents) {
        for (File searchDir : searchDirs) {
            String archiveRelative = resolveRelativePath(jfw, searchDir);
            File archiveDir = new File(context.getDistDir(), archiveRelative);
            File[] files = archiveDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName().toLowerCase();
                    if (!file.isDirectory() && (name.endsWith(".jar") || name.endsWith(".zip"))) {
                        ArchiveEntry entry = new ArchiveEntry();
                        String path;
                        if (archiveRelative.equals("")) {
                            path = file.getName();
                        } else {
                            path = archiveRelative + File.separator + file.getName();
                        }
                        File mappedFile = (File) context.getGenerator().getFileMap().get(path);
                        entry.setLocation(mappedFile.getAbsolutePath());
                        contents.add(entry);
                    }
                }
            }
        }
    }

    private static String resolveRelativePath(ClassPathItem jfw, File searchDir) {
        String relativePath = jfw.getPath(searchDir);
        if (searchDir.getName().startsWith("")) {
            relativePath = searchDir.getName() + File.separator + relativePath;
        }
        return relativePath;
    }
}

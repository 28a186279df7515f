/*
 * Holds the project's custom code and resource entries, reads and writes them as children of a
 * customCode XML element, and builds class loaders over them. collectEntries appends the entries
 * of enabled merged projects to the local ones, and that combined list drives two loaders. The
 * cached loader packs single files, and also directories, into a temporary jar. The active loader
 * is installed as the context class loader of the threads that call it. Each loader keeps a clone
 * of the entries it was built from, so a changed list is detected by equality and leads to a
 * rebuild or a reset, which puts the original context loader back on affected threads.
 */
package com.install4j.config.beans;

import com.framework.config.ConfigContext;
import com.framework.config.ConfigItem;
import com.base.config.ConfigProvider;
import com.base.config.entries.ConfigEntry;
import com.base.util.ConfigPaths;
import com.app.PreferenceStore;
import com.base.util.collections.ThreadList;
import com.common.util.io.FileCopier;
import com.install4j.archive.EntryWriter;
import com.install4j.archive.zip.ZipArchiveWriter;
import com.install4j.config.InstallerGuiConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.fileset.ConsoleText;
import com.install4j.fileset.FileModeFilter;
import com.install4j.fileset.FileTreeWalker;
import com.install4j.gui.HtmlReportExporter;
import com.install4j.gui.views.installer.customcode.CustomCodeListPanel;

import java.beans.Introspector;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.gjt.jclasslib.io.ClassFileReader;
import org.gjt.jclasslib.structures.ClassFile;
import org.gjt.jclasslib.structures.InvalidByteCodeException;
import org.jdom.Element;

public class CustomCodeConfig extends ConfigItem {
    private static final String CUSTOM_CODE_ELEMENT = "customCode";
    /**
     * Captured once when the class initializes. restoreContextClassLoader puts this loader back on
     * threads that still hold the active custom loader.
     */
    private static final ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
    private static final String FILE_ELEMENT = "file";
    private static final String DIRECTORY_ELEMENT = "directory";
    private static final String SCAN_DIRECTORY_ELEMENT = "scanDirectory";
    private static final String ARCHIVE_ELEMENT = "archive";
    private static final String RESOURCE_ELEMENT = "resource";
    /**
     * Only this project's own entries. Merged-project entries are added on the fly by
     * collectEntries and are never stored here.
     */
    private List<ConfigEntry> entries;
    /**
     * Loader handed out by activateClassLoader and built with includeFiles false. It is null until
     * first activation and again after a reset.
     */
    private CustomClassLoader classLoader;
    /**
     * Loader handed out by getCachedClassLoader and built with includeFiles true. It is rebuilt
     * lazily when its entries no longer match.
     */
    private CustomClassLoader cachedClassLoader;
    /**
     * Guards resetClassLoader against re-entry while it fires bean-change notifications.
     */
    private boolean updating;
    /**
     * Threads whose context loader activateClassLoader replaced. They are revisited when loaders
     * are restored.
     */
    private ThreadList<Thread> contextThreads = new ThreadList<Thread>();

    public CustomCodeConfig(ConfigContext context) {
        super(context);
        entries = new ArrayList<ConfigEntry>();
    }

    public List<ConfigEntry> getEntries() {
        return entries;
    }

    /**
     * Copies the local entries, then appends the entries of each enabled merged project in order.
     * If getting the merged projects throws an IOException, it is printed and the list gathered so
     * far is returned.
     */
    public List<ConfigEntry> collectEntries() {
        List<ConfigEntry> entries = new ArrayList<ConfigEntry>(this.entries);
        try {
            for (ProjectConfig referencedProject : ((ProjectConfig) getContext()).getGeneralSettings().getMergedProjects().getEnabledMergedProjects()) {
                entries.addAll(referencedProject.getActionConfig().getCustomCode().getEntries());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return entries;
    }

    public synchronized void invalidateClassLoaderCache() {
        cachedClassLoader = null;
    }

    public synchronized CustomClassLoader getCachedClassLoader() {
        List<ConfigEntry> entries = collectEntries();
        // The cached loader is reused as long as its cloned entry list equals the current combined
        // list. Otherwise a new loader is built with files included.
        if (cachedClassLoader == null || !cachedClassLoader.matchesEntries(entries)) {
            cachedClassLoader = new CustomClassLoader(entries, true);
        }
        return cachedClassLoader;
    }

    public synchronized CustomClassLoader activateClassLoader() {
        // refreshClassLoader may drop a stale loader through resetClassLoader, and the null check
        // below then builds a fresh one for the current entries.
        refreshClassLoader();
        if (classLoader == null) {
            classLoader = new CustomClassLoader(collectEntries(), false);
        }
        // The thread is registered so that a later restore reaches it even if it is outside the
        // current thread group.
        contextThreads.add(Thread.currentThread());
        Thread.currentThread().setContextClassLoader(classLoader);
        return classLoader;
    }

    public synchronized void resetClassLoader() {
        // fireBeanChanged may lead back into this method, and the flag turns that nested call into
        // a no-op.
        if (updating) {
            return;
        }
        // This must run before classLoader is cleared, because threads are recognised by comparing
        // their context loader with the current classLoader.
        restoreContextClassLoaders();
        updating = true;
        try {
            InstallerGuiConfig actionConfig = ((ProjectConfig) getContext()).getActionConfig();
            actionConfig.hasCustomCodeOrResources();
            // Drops cached bean introspection results that may still refer to classes from the
            // discarded loaders.
            Introspector.flushCaches();

            classLoader = null;
            cachedClassLoader = null;
            actionConfig.fireBeanChanged();
        } finally {
            updating = false;
        }
    }

    private void restoreContextClassLoaders() {
        for (Thread thread : contextThreads) {
            restoreContextClassLoader(thread);
        }
        ThreadGroup threadGroup = Thread.currentThread().getThreadGroup();
        // activeCount is only an estimate. enumerate fills at most the array length and leaves
        // unused slots null, which restoreContextClassLoader skips.
        Thread[] threads = new Thread[threadGroup.activeCount()];
        threadGroup.enumerate(threads);
        for (Thread thread : threads) {
            restoreContextClassLoader(thread);
        }
    }

    private void restoreContextClassLoader(Thread thread) {
        // Only threads whose context loader is the active custom loader are changed. Other threads
        // keep whatever loader they have.
        if (thread == null || thread.getContextClassLoader() == null || !thread.getContextClassLoader().equals(classLoader)) {
            return;
        }
        thread.setContextClassLoader(originalClassLoader);
    }

    public void refreshClassLoader() {
        // With no active loader there is nothing to refresh; the next activateClassLoader creates
        // one.
        if (classLoader != null && !classLoader.matchesEntries(collectEntries())) {
            resetClassLoader();
        }
    }

    public static class FileEntry extends ConfigEntry {
        public FileEntry(ConfigContext context) {
            super(context, FILE_ELEMENT);
        }
    }

    public static class DirectoryEntry extends ConfigEntry {
        public DirectoryEntry(ConfigContext context) {
            super(context, DIRECTORY_ELEMENT);
        }

    }

    public static class ScanDirectoryEntry extends ConfigEntry {
        public ScanDirectoryEntry(ConfigContext context) {
            super(context, SCAN_DIRECTORY_ELEMENT);
        }

        /**
         * Returns null when the base directory cannot be listed, for example when it does not
         * exist, mirroring File.list.
         */
        public File[] listJarFiles() {
            File baseDirectory = getBaseDirectory();
            String[] jarNames = listJarNames();
            if (jarNames == null) {
                return null;
            }
            File[] result = new File[jarNames.length];
            for (int i = 0; i < jarNames.length; i++) {
                result[i] = new File(baseDirectory, jarNames[i]);
            }
            return result;
        }

        public String[] listJarNames() {
            return getBaseDirectory().list(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    // Case-insensitive extension test: "Lib.JAR" is accepted, a name like
                    // "notajar" is not.
                    String lower = name.toLowerCase();
                    return lower.endsWith(".jar") || lower.endsWith(".zip");
                }
            });
        }

        private File getBaseDirectory() {
            // The entry path is resolved against "." and then passed through ConfigPaths with this
            // entry's context.
            return ConfigPaths.resolveFile(resolveFile("."), getContext());
        }
    }

    public static class ArchiveEntry extends ConfigEntry {
        public ArchiveEntry(ConfigContext context) {
            super(context, ARCHIVE_ELEMENT);
        }
    }

    public static class ResourceEntry extends ConfigEntry {
        public ResourceEntry(ConfigContext context) {
            super(context, RESOURCE_ELEMENT);
        }
    }

    public static class CustomClassLoader extends URLClassLoader {
        /**
         * Shared by all loaders. nextId is synchronized so that concurrent constructions get
         * distinct ids, starting at 1.
         */
        private static int instanceCounter = 0;
        private List<ConfigEntry> entries;
        private int id;

        private static synchronized int nextId() {
            return ++instanceCounter;
        }

        /**
         * Puts the temporary jar first, if one was created, then one URL per remaining entry. A
         * FileEntry is always skipped because its content lives only in the jar. A DirectoryEntry
         * is skipped only when includeFiles is true, since its tree was packed too. A scan
         * directory contributes each jar or zip it contains. Other entries add their resolved
         * path. A URL that cannot be formed is printed and skipped.
         */
        private static URL[] buildUrls(List<ConfigEntry> entries, boolean includeFiles) {
            List<URL> urls = new ArrayList<URL>(entries.size());
            File jarFile = createJarFile(entries, includeFiles);
            if (jarFile != null) {
                try {
                    urls.add(jarFile.toURI().toURL());
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            for (ConfigEntry entry : entries) {
                try {
                    if (entry instanceof FileEntry || includeFiles && entry instanceof DirectoryEntry) {
                        continue;
                    }
                    if (entry instanceof ScanDirectoryEntry) {
                        File[] files = ((ScanDirectoryEntry) entry).listJarFiles();
                        if (files != null) {
                            for (File file : files) {
                                urls.add(file.toURI().toURL());
                            }
                        }
                    } else {
                        File file = ConfigPaths.resolveFile(entry.resolveFile("."), entry);
                        urls.add(file.toURI().toURL());
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            return urls.toArray(new URL[urls.size()]);
        }

        /**
         * Copies each FileEntry, with its inner classes, into a staging directory named after the
         * temp jar, then zips that directory into the jar. When includeFiles is set, each
         * DirectoryEntry tree is zipped in as well. The jar is returned only if it received at
         * least one entry; an empty jar, I/O failure or interruption yields null. The staging
         * directory is deleted in every case, and the jar is deleted on JVM exit.
         */
        private static File createJarFile(List<ConfigEntry> entries, boolean includeFiles) {
            // No-op sink for the progress messages that copyCustomCodeFile and the zip writer
            // emit.
            PreferenceStore logger = new PreferenceStore() {
                public void putString(String po) {
                }

                public void putBoolean(String key, boolean value) {
                }

                public void putFloat(String key, float value) {
                }

                public void remove(String key) {
                }

                public void clear() {}
            };
            File tempClassDir = null;
            try {
                File jarFile = File.createTempFile("i4j", ".jar", null);
                jarFile.deleteOnExit();
                // create temporary directory
                tempClassDir = new File(jarFile.getAbsolutePath() + ".dir");
                tempClassDir.mkdir();

                for (ConfigEntry entry : entries) {
                    try {
                        if (entry instanceof FileEntry) {
                            File entryFile = ConfigPaths.resolveFile(entry.resolveFile("."), entry);
                            copyCustomCodeFile(entryFile, tempClassDir, logger);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                }

                EntryWriter.CancelCheck cancelCheck = new EntryWriter.CancelCheck() {
                    public boolean isCancelled() {
                        return false;
                    }
                };
                ZipArchiveWriter zipArchiveWriter = new ZipArchiveWriter(jarFile, 0, 0, cancelCheck, logger, null);
                FileModeFilter modeFilter = new FileModeFilter() {
                    @Override
                    public int getFileMode(File f) {
                        return 0;
                    }
                };
                // Jar paths are relative to the staging root with '/' separators, so a class
                // staged at pkg/A.class is stored as pkg/A.class.
                FileTreeWalker.walkFiles(zipArchiveWriter, tempClassDir, "", true, modeFilter, cancelCheck, '/');
                if (includeFiles) {
                    for (ConfigEntry entry : entries) {
                        if (entry instanceof DirectoryEntry) {
                            File dirPath = ConfigPaths.resolveFile(entry.resolveFile("."), entry);
                            FileTreeWalker.walkFiles(zipArchiveWriter, dirPath, "", true, modeFilter, cancelCheck, '/');
                        }
                    }
                }
                // The archive is completed before its entry count decides whether the jar is used
                // at all.
                zipArchiveWriter.finish();
                if (zipArchiveWriter.getEntryCount() > 0) {
                    return jarFile;
                } else {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (tempClassDir != null) {
                    FileCopier.deleteRecursively(tempClassDir);
                }
            }
        }

        public CustomClassLoader(List<ConfigEntry> entries, boolean includeFiles) {
            // The URLs are built inside the super call, before the id and the entry copy are
            // assigned.
            super(buildUrls(entries, includeFiles));
            id = nextId();
            // Clones the entries so that later edits to the live config do not change what this
            // loader is compared against.
            this.entries = copyEntries(entries);
        }

        public int getId() {
            return id;
        }

        public boolean matchesEntries(List<ConfigEntry> entries) {
            // List equality compares the entries element by element and in order, so a reordering
            // also counts as a change.
            return this.entries.equals(entries);
        }

        private List<ConfigEntry> copyEntries(List<ConfigEntry> entries) {
            List<ConfigEntry> result = new ArrayList<ConfigEntry>(entries.size());
            for (ConfigEntry entry : entries) {
                result.add((ConfigEntry) entry.clone());
            }
            return result;
        }
    }

    @Override
    public void readElement(Element element) {
        // Existing entries are dropped first. With no customCode child, the list stays empty.
        entries.clear();
        Element customCodeElement = element.getChild(CUSTOM_CODE_ELEMENT);
        if (customCodeElement != null) {
            for (Element entryElement : (List<Element>) customCodeElement.getChildren()) {
                // An unrecognized child element name yields null and is skipped.
                ConfigEntry entry = createEntry(entryElement);
                if (entry != null) {
                    entries.add(entry);
                }
            }
        }
    }

    /**
     * Maps the element name to an entry subclass and lets that entry read its own data from the
     * element.
     */
    private ConfigEntry createEntry(Element entryElement) {
        String resourceType = entryElement.getName();
        ConfigEntry entry = null;
        if (resourceType.equals(FILE_ELEMENT)) {
            entry = new FileEntry(getContext());
        } else if (resourceType.equals(DIRECTORY_ELEMENT)) {
            entry = new DirectoryEntry(getContext());
        } else if (resourceType.equals(SCAN_DIRECTORY_ELEMENT)) {
            entry = new ScanDirectoryEntry(getContext());
        } else if (resourceType.equals(ARCHIVE_ELEMENT)) {
            entry = new ArchiveEntry(getContext());
        } else if (resourceType.equals(RESOURCE_ELEMENT)) {
            entry = new ResourceEntry(getContext());
        }
        if (entry != null) {
            entry.readFrom(entryElement);
        }
        return entry;
    }

    @Override
    public void writeElement(Element parentElement) {
        // Always writes a customCode element, even for an empty list, so reading it back yields an
        // empty list.
        Element customCodeElement = new Element(CUSTOM_CODE_ELEMENT);
        for (ConfigEntry entry : entries) {
            entry.writeTo(customCodeElement);
        }
        parentElement.addContent(customCodeElement);
    }

    /**
     * Rewrites each local entry's unresolved path from the old project location to the current
     * one. Merged-project entries are not touched.
     */
    public void relocateEntries(File old, File current) {
        for (ConfigEntry entry : getEntries()) {
            entry.setPath(ProjectConfig.resolvePath(entry.getPath(false), old, current));
        }
    }

    /**
     * For a .class file, reads the declared class name to place the copy under its package
     * directory. For example, com.acme.Foo goes to classDir/com/acme/Foo.class. Sibling files
     * starting with "Foo$" are copied into the same directory as inner classes. Any other file is
     * copied flat into classDir.
     */
    public static void copyCustomCodeFile(File file, File classDir, PreferenceStore progressListener) throws IOException {
        File toCopy = file;
        String name = toCopy.getName();
        if (name.toLowerCase().endsWith(".class")) {
            try {
                ClassFile cf = ClassFileReader.readFromFile(toCopy);
                String className = cf.getThisClassName().replace('.', '/');
                // A class in the default package has no slash and stays directly in classDir.
                if (className.indexOf('/') > 0) {
                    String rootPack = className.substring(0, className.lastIndexOf('/'));
                    progressListener.putBoolean("root path for this class is " + rootPack, true);
                    classDir = new File(classDir, rootPack);
                    classDir.mkdirs();
                }
            } catch (InvalidByteCodeException e) {
                progressListener.putBoolean(ConsoleText.formatWarning("[WARNING] " + toCopy.getAbsolutePath() + " is not a valid class file. It will not be added to the custom code jar file."), false);
            }

            // Strips the six characters of ".class".
            String noClassExtension = name.substring(0, name.length() - 6);

            String classPrefix = noClassExtension + "$";
            File[] files = toCopy.getParentFile().listFiles();
            if (files != null) {
                for (File file1 : files) {
                    // The prefix test matches names such as Foo$1.class and Foo$Inner.class but
                    // not FooBar.class.
                    if (!file1.isDirectory() && file1.getName().startsWith(classPrefix)) {
                        progressListener.putBoolean("found inner class " + file1.getName(), true);
                        FileCopier.copyFile(file1, new File(classDir, file1.getName()));
                    }
                }
            }
        }
        FileCopier.copyFile(toCopy, new File(classDir, name));
    }

    public void writeSummary(PrintWriter out) {
        HtmlReportExporter.writeStringPairArray(out, new String[][]{
                new String[]{"Custom code &amp; Resources", buildSummary()}
        });
    }

    /**
     * Renders the local entries as an HTML list, using the custom code panel's cell renderer bound
     * to this config's context, followed by two line breaks.
     */
    private String buildSummary() {
        StringWriter out = new StringWriter();
        PrintWriter printWriter = new PrintWriter(out);
        HtmlReportExporter.writeListItems(printWriter, getEntries(), new CustomCodeListPanel.EntryCellRenderer(new ConfigProvider() {
            public ConfigContext getConfig() {
                return CustomCodeConfig.this.getContext();
            }
        }));
        printWriter.print("<br /><br />");
        printWriter.flush();
        return out.toString();
    }

    /**
     * Returns true as soon as any combined entry is a FileEntry or DirectoryEntry. Scan
     * directories, archives and resources on their own give false.
     */
    public boolean hasClassPathEntries() {
        for (ConfigEntry entry : collectEntries()) {
            if (entry instanceof FileEntry || entry instanceof DirectoryEntry) {
                return true;
            }
        }
        return false;
    }

    public void releaseClassLoaders() {
        // Only puts the original context loaders back; the loader fields themselves stay set.
        restoreContextClassLoaders();
    }
}

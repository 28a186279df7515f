/*
 * Copies the entries of a main project and its merged projects into a target directory, and
 * records attributes and sources for each relative target path so later steps can use them.
 * copyFiles drives the run. calculateSize first creates mount point directories and sizes every
 * entry. copyFileSet then copies each entry via copyEntry and hands the copied files to
 * recordEntries, which fills the shared maps exposed by the getters. Roots of merged projects are
 * mapped onto the main project by resolveMergedFileSet, which can create synthetic roots kept in
 * mergedFileSets for later lookup by id. Exclude patterns of the file set configuration decide
 * which sets and paths are skipped while copying and which are deleted afterwards.
 */
package com.install4j.fileset;

import com.common.util.system.ProgressRange;
import com.common.util.io.FileCopier;
import com.app.PreferenceStore;
import com.launchkit.build.BuildException2;
import com.base.util.ConfigPaths;
import com.install4j.config.DistributionConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.InstallerArchive;
import com.install4j.config.files.DirEntry;
import com.install4j.config.files.EntryMode;
import com.install4j.config.files.Entry;
import com.install4j.config.files.ExcludePattern;
import com.install4j.config.files.FileEntry;
import com.install4j.config.files.ProjectRoot;
import com.install4j.config.files.MountPoint;
import com.install4j.config.files.Root;
import com.install4j.config.launcher.Launcher2;
import com.install4j.media.MediaBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.JDOMException;

public class FileSetCopier {
    private MediaBuilder context;
    private ProjectConfig mainProject;
    private ArchiveConfig fileSetConfig;
    /**
     * True only when the file set configuration is an InstallerArchive; when false, mount points
     * under external roots with a non-empty root path are skipped with a warning.
     */
    private boolean archiveMode;
    /**
     * Keyed by target path relative to the target directory. Values are either a mode taken from a
     * mount point or directory entry, or the Entry that supplied a file, so readers must check the
     * type.
     */
    private Map<String, Object> entryAttributes;
    /**
     * Canonical source file mapped to its relative target path and copied file; a source copied to
     * two targets keeps the last one recorded.
     */
    private HashMap<File, SourceEntry> canonicalSources;
    /**
     * Canonical target files of .jar and .zip copies whose source has a sibling ".nopack" file.
     */
    private Set<File> packedFiles;
    /**
     * Relative target path mapped to the source file it was copied from.
     */
    private Map<String, File> resolvedFiles;
    /**
     * Warning texts already written, so warnOnce reports each distinct text a single time.
     */
    private Set<String> reportedWarnings = new HashSet<String>();
    /**
     * Synthetic roots created for merged file sets that have no matching root in the main project;
     * searched by findMergedFileSet and reused by resolveMergedFileSet.
     */
    private List<ProjectRoot> mergedFileSets = new ArrayList<ProjectRoot>();
    /**
     * Numbers the synthetic root ids, so the first is ".m1000", the next ".m1001".
     */
    private int mergeCounter = 1000;
    public static final String MERGE_PREFIX = ".m";

    public FileSetCopier(MediaBuilder context, ProjectConfig mainProject, ArchiveConfig fileSetConfig) {
        this.context = context;
        this.mainProject = mainProject;
        this.fileSetConfig = fileSetConfig;
        // Fixed for the object's lifetime; copyEntry and createMountPoints read it to decide
        // whether external roots may be copied.
        archiveMode = fileSetConfig instanceof InstallerArchive;
    }

    public Map<String, File> getResolvedFiles() {
        return resolvedFiles;
    }

    public Map<String, Object> getEntryAttributes() {
        return entryAttributes;
    }

    public HashMap<File, SourceEntry> getCanonicalSources() {
        return canonicalSources;
    }

    public Set<File> getPackedFiles() {
        return packedFiles;
    }

    /**
     * Must run before the getters return anything useful. It replaces all four result collections,
     * so before the first call they return null, and each call discards the previous results.
     */
    public void copyFiles(File targetDir, ProgressRange progressRange) throws IOException, InterruptedException, BuildException2, JDOMException {
        canonicalSources = new HashMap<>();
        packedFiles = new HashSet<>();
        entryAttributes = new HashMap<>();
        resolvedFiles = new HashMap<>();

        PreferenceStore prefStore = context.getPreferenceStore();
        // Status text is written to the preference store as keys with a boolean flag, and the
        // finally block clears the store whether the copy succeeds or throws.
        prefStore.putBoolean("Collecting files:", false);
        prefStore.remove("  ");
        try {
            prefStore.putBoolean("Coping selected files to " + ConsoleText.formatCode(targetDir.getPath()), true);
            List<ProjectConfig> mergedProjects = mainProject.getGeneralSettings().getMergedProjects().getMergeableProjects();

            FileCopier.prepareDirectory(targetDir);
            // All sizes are summed before any copy because the progress listener needs the total
            // up front. calculateSize also creates mount point directories and records their
            // modes, so those attributes exist before recordEntries runs.
            long totalSize = calculateSize(targetDir, mainProject.getComponentConfig());
            for (ProjectConfig mergedProject : mergedProjects) {
                totalSize += calculateSize(targetDir, mergedProject.getComponentConfig());
            }
            MediaBuilder.CopyProgress progressListener = context.createProgressListener(totalSize, progressRange);
            // Merged projects are copied before the main project. A later FileEntry of the main
            // project can therefore replace an attribute that a merged DirEntry recorded for the
            // same path, while two entries of the same kind stop the build.
            for (ProjectConfig mergedProject : mergedProjects) {
                copyFileSet(targetDir, prefStore, mergedProject.getComponentConfig(), progressListener);
            }
            copyFileSet(targetDir, prefStore, mainProject.getComponentConfig(), progressListener);

            // Both steps run only after every entry is recorded; applyExecutablePermissions reads
            // entryAttributes and would find nothing earlier.
            deleteStaleFiles(targetDir, fileSetConfig, mainProject);
            applyExecutablePermissions();
        } finally {
            prefStore.clear();
        }
    }

    /**
     * Has a side effect besides the sum: mount point directories are created and their modes
     * recorded.
     */
    private long calculateSize(File targetDir, DistributionConfig distConfig) throws IOException, BuildException2 {
        createMountPoints(distConfig, targetDir);
        long totalSize = 0;
        for (Entry entry : distConfig.getEntries()) {
            totalSize += sizeOfEntry(entry);
        }
        return totalSize;
    }

    private void copyFileSet(File targetDir, PreferenceStore prefStore, DistributionConfig distConfig,
                             MediaBuilder.CopyProgress progressListener) throws IOException, InterruptedException, BuildException2 {
        for (Entry entry : distConfig.getEntries()) {
            prefStore.remove("  ");
            try {
                // The map is empty when copyEntry skipped the entry; nothing is then logged or
                // recorded.
                Map<File, File> copiedEntries = copyEntry(entry, targetDir, progressListener, prefStore);
                // The logged list holds the source files (the map's values), sorted so the log
                // order does not depend on hash order.
                List<File> sortedKeys = new ArrayList<>(copiedEntries.values());
                Collections.sort(sortedKeys);
                prefStore.remove("  ");
                try {
                    for (File key : sortedKeys) {
                        prefStore.putBoolean(key.getAbsolutePath(), true);
                    }
                    recordEntries(copiedEntries, entry, targetDir);
                } finally {
                    prefStore.clear();
                }
            } finally {
                prefStore.clear();
            }
        }
    }

    /**
     * Static, so it needs no copier instance. An exclude pattern beginning with ".i4j_fileset_"
     * removes the external directory of every root whose file set name equals the rest:
     * ".i4j_fileset_extras" deletes ".i4j_external_<id>" for each root in set "extras". Any other
     * pattern is taken as a path under targetDir, and that file or directory is deleted.
     */
    public static void deleteStaleFiles(File targetDir, ArchiveConfig fileSetConfig, ProjectConfig mainProject) throws IOException {
        for (ExcludePattern pattern : fileSetConfig.getJreSettings().getExcludePatterns()) {
            String matchedPath = pattern.getPath(true);
            if (matchedPath.startsWith(".i4j_fileset_")) {
                String fileSetName = matchedPath.substring(".i4j_fileset_".length());
                for (Root root : mainProject.getComponentConfig().getRoots()) {
                    if (fileSetName.equals(root.getFileSetName())) {
                        File rootDir = new File(targetDir, ".i4j_external_" + root.getId());
                        // The canonical form resolves links and ".." segments, so the existence
                        // check and deletion act on the real directory.
                        File canonicalRootDir = rootDir.getCanonicalFile();
                        if (canonicalRootDir.exists()) {
                            if (canonicalRootDir.isDirectory()) {
                                FileCopier.deleteRecursively(canonicalRootDir);
                            }
                        }
                    }
                }
            } else {
                File targetFile = new File(targetDir, matchedPath);
                File canonicalFile = targetFile.getCanonicalFile();
                if (canonicalFile.exists()) {
                    if (canonicalFile.isDirectory()) {
                        FileCopier.deleteRecursively(canonicalFile);
                    } else {
                        canonicalFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Must count the same files copyEntry copies, with the same suffix and file excludes, so that
     * the progress total matches the work done.
     */
    private long sizeOfEntry(Entry entry) throws IOException {
        long result = 0;
        File sourcePath = ConfigPaths.resolveFile(entry.getFile(true), entry.getContext());
        if (entry instanceof DirEntry) {
            DirEntry dirEntry = (DirEntry) entry;
            Set<String> excludePatterns = dirEntry.getAllExcludeSuffixes(true, true);
            Set<File> excludeFiles = collectCanonicalFiles(sourcePath, dirEntry, context);
            try {
                // The value copyTree returns when given no target directory and no listener is
                // taken as the size of the tree.
                result += FileCopier.copyTree(sourcePath, null, true, excludePatterns, excludeFiles, null, null, false, 0);
            } catch (InterruptedException e) {
                // The interrupt flag is restored instead of propagating, and the size gathered so
                // far is returned.
                Thread.currentThread().interrupt();
            }
        } else if (entry instanceof FileEntry) {
            // Entries of any other kind add nothing to the total.
            result = sourcePath.length();
        }
        return result;
    }

    /**
     * Each exclude pattern is resolved against the distribution directory, then taken relative to
     * the entry's source directory. It is canonicalized so it compares equal to canonical files
     * met while walking the tree.
     */
    private static Set<File> collectCanonicalFiles(File sourcePath, final DirEntry dirEntry, final MediaBuilder context) throws IOException {
        Set<File> excludeFiles;
        excludeFiles = new HashSet<>();
        for (ExcludePattern excludePattern : dirEntry.getExcludes().getExcludePatterns()) {
            String pattern = excludePattern.resolvePath(context.getDistDir());
            excludeFiles.add(new File(sourcePath, pattern).getCanonicalFile());
        }
        return excludeFiles;
    }

    /**
     * Returns copied target files mapped to their sources, or an empty map when the entry is
     * skipped. An entry is skipped when there is no destination path (a merged set without a
     * mapping), when a mount point variable resolved to nothing, when an external root is used
     * outside archive mode, or when its whole file set is excluded.
     */
    private Map<File, File> copyEntry(Entry entry, File baseDir, FileCopier.ProgressListener progressListener, PreferenceStore prefStore) throws IOException, InterruptedException, BuildException2 {
        ProjectConfig project = (ProjectConfig) entry.getContext();
        MountPoint mountPoint = project.getComponentConfig().getMountPoint(entry.getMountPoint());
        String destinationPath = resolveMountPath(mountPoint);
        if (destinationPath == null
                || hasEmptyReplacement(mountPoint)
                || (!archiveMode && isExternalPath(destinationPath))
                || isExcludedSet(mountPoint, project)) {
            return Collections.emptyMap();
        }

        File destinationDir = new File(baseDir, destinationPath);
        destinationDir.mkdirs();

        String sourcePath = entry.getFile(true);
        // A source path that resolves to blank text is reported and skipped.
        if (sourcePath.trim().length() == 0) {
            MediaBuilder mediaBuilder = context;
            PreferenceStore store = mediaBuilder.getPreferenceStore();
            String message = "The path \"" + entry.getFile(false) + "\" resolves to an empty string and will be omitted.";
            store.putBoolean(message, true);
            return Collections.emptyMap();
        }
        File sourceFile = ConfigPaths.resolveFile(sourcePath, project);
        // The check uses the file's name placed under the destination path, so a missing file that
        // the exclude patterns would drop anyway is skipped without a report.
        boolean excluded = isExcludedName(sourceFile.getName(), destinationPath);
        prefStore.putBoolean("Copying " + sourceFile.getPath() + "(existing: " + sourceFile.exists() + ", excluded: " + excluded + ") to " + destinationPath, true);
        if (!sourceFile.exists()) {
            if (!excluded) {
                String errorMessage = "The path \"" + sourcePath + "\" does not exist.";
                // IGNORE and WARN both log the warning and differ only in the flag passed; ERROR
                // stops the build with BuildException2.
                switch (mainProject.getComponentConfig().getMissingFilesStrategy()) {
                    case IGNORE:
                        context.getPreferenceStore().putBoolean(ConsoleText.formatWarning("[WARNING] " + errorMessage), true);
                        break;
                    case ERROR:
                        throw new BuildException2(errorMessage);
                    case WARN:
                        context.getPreferenceStore().putBoolean(ConsoleText.formatWarning("[WARNING] " + errorMessage), false);
                        break;
                    default:
                        break;
                }
            }
            return Collections.emptyMap();
        }

        boolean keepTimestamps = mainProject.getComponentConfig().isKeepModificationTimes();
        // With keepTimestamps false, the build start time is passed as the timestamp; with true, 0
        // is passed along with the flag.
        long timestamp = keepTimestamps ? 0 : context.getStartTime();
        Map<File, File> resultFiles = new HashMap<>();
        if (entry instanceof DirEntry) {
            DirEntry dirEntry = (DirEntry) entry;
            Set<String> excludes = dirEntry.getAllExcludeSuffixes(true, true);
            Set<File> excludeFiles = collectCanonicalFiles(sourceFile, dirEntry, context);
            // In SUBDIR mode the tree is copied into a named subdirectory, and its mode is
            // recorded under its relative path. Subdirectory "lib" under destination "" gives the
            // key "lib"; under "app" it gives "app" plus the separator plus "lib".
            if (dirEntry.getEntryMode() == EntryMode.SUBDIR) {
                String subDirName = dirEntry.getSubDirectory(true);
                destinationDir = new File(destinationDir, subDirName);
                destinationDir.mkdirs();
                String key;
                if (destinationPath.length() == 0) {
                    key = subDirName;
                } else {
                    key = destinationPath + File.separator + subDirName;
                }
                entryAttributes.put(key, dirEntry.getEffectiveDirMode());
            }
            // copyTree fills resultFiles with target-to-source pairs.
            FileCopier.copyTree(sourceFile, destinationDir, true, excludes, excludeFiles, progressListener, resultFiles, keepTimestamps, timestamp);
        } else if (entry instanceof FileEntry) {
            if (sourceFile.isDirectory()) {
                throw new IOException(sourceFile.getPath() + "is a directory and not a file.");
            }
            // The target name comes from the configured path, not from the resolved file.
            File destinationFile = new File(destinationDir, new File(sourcePath).getName());
            FileCopier.copyFile(sourceFile, destinationFile, progressListener, keepTimestamps, timestamp);
            resultFiles = Collections.singletonMap(destinationFile, sourceFile);
        }
        return resultFiles;
    }

    /**
     * Returns true when an exclude pattern names the mount point's whole file set. For an empty
     * root id the pattern must be ".i4j_fileset_" alone; otherwise it must be ".i4j_fileset_" plus
     * the root's file set name.
     */
    private boolean isExcludedSet(MountPoint mountPoint, ProjectConfig project) throws IOException, BuildException2 {
        String rootId = mountPoint.getRoot();
        String excludePrefix;
        if (rootId.trim().length() == 0) {
            excludePrefix = ".i4j_fileset_";
        } else {
            Root root = project.getComponentConfig().getRoot(rootId);
            excludePrefix = ".i4j_fileset_" + root.getFileSetName();
        }
        for (ExcludePattern excludePattern : fileSetConfig.getJreSettings().getExcludePatterns()) {
            // This is an exact match, unlike the prefix test in matchesExclusion.
            if (excludePrefix.equals(excludePattern.getPath(false))) {
                return true;
            }
        }
        return false;
    }

    private boolean isExcludedName(String name, String destinationPath) {
        // The name is joined to the destination with the platform separator before matching, so
        // patterns are compared against destination-relative paths.
        return matchesExclusion(new File(destinationPath, name).getPath());
    }

    /**
     * A plain string prefix test against each pattern's unresolved path, so pattern "lib" also
     * matches "libs/a.jar".
     */
    private boolean matchesExclusion(String path) {
        for (ExcludePattern excludePattern : fileSetConfig.getJreSettings().getExcludePatterns()) {
            if (path.startsWith(excludePattern.getPath(false))) {
                return true;
            }
        }
        return false;
    }

    // A "//" after normalization means a variable in the replacement resolved to nothing.
    private boolean hasEmptyReplacement(MountPoint mountPoint) {
        boolean result = false;
        // A location "<var>/lib" whose variable is empty resolves to "//lib/", and "lib/<var>"
        // resolves to "/lib//". The added outer slashes catch an empty variable at either end.
        String replacement = mountPoint.getLocation(false);
        // A blank location never counts as an empty replacement.
        if (replacement.trim().length() > 0) {
            String normalized = "/" + replacement.replace(File.separatorChar, '/') + "/";
            if (mountPoint.getContext().getVariableProvider().resolve(normalized).indexOf("//") > -1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * For each mount point that can receive files, creates its directory under targetDir and
     * records its mode under the relative path.
     */
    private void createMountPoints(DistributionConfig distConfig, File targetDir) throws IOException, BuildException2 {
        for (MountPoint mountPoint : distConfig.getMountPoints()) {
            if (hasEmptyReplacement(mountPoint)) {
                MediaBuilder mediaBuilder = context;
                PreferenceStore store = mediaBuilder.getPreferenceStore();
                String message = "mount point '" + mountPoint.getLocation(false) + "' has an empty variable replacement. All contained entries will be omitted.";
                store.putBoolean(message, true);
                continue;
            }
            String resolvedPath = resolveMountPath(mountPoint);
            // Null means a merged root without a mapping; resolveMergedFileSet has already warned.
            if (resolvedPath == null) {
                continue;
            }
            // Outside archive mode, external roots are skipped. The warning is suppressed when the
            // path, or its whole file set, is excluded anyway.
            if (!archiveMode && isExternalPath(resolvedPath)) {
                if (!matchesExclusion(resolvedPath) && !isExcludedSet(mountPoint, (ProjectConfig) distConfig.getContext())) {
                    context.getPreferenceStore().putBoolean(ConsoleText.formatWarning("[WARNING] External roots cannot be included in an archive media set. Skipping these entries."), false);
                }
                continue;
            }
            File mountPointDir = new File(targetDir, resolvedPath);
            mountPointDir.mkdirs();

            // The bare ".i4j_external_<id>" directory gets no mode entry; mount points below it
            // do.
            if (!isExternalRoot(resolvedPath)) {
                entryAttributes.put(resolvedPath, mountPoint.getMode());
            }
        }
    }

    /**
     * Returns the mount point location relative to the target directory, or null when a merged
     * root has no counterpart. For example, root id "3" with location "lib" gives
     * ".i4j_external_3" plus the separator plus "lib".
     */
    private String resolveMountPath(MountPoint mountPoint) throws IOException, BuildException2 {
        Root root = ((ProjectConfig) mountPoint.getContext()).getComponentConfig().getRoot(mountPoint.getRoot());
        // A mount point whose root is not found in its project uses its own location directly.
        if (root == null) {
            return mountPoint.getLocation(true);
        } else {
            root = resolveMergedFileSet(root);
            if (root == null) {
                return null;
            }
        }
        return ".i4j_external_" + root.getId() + File.separatorChar + mountPoint.getLocation(true);
    }

    /**
     * A root of the main project is returned unchanged. For a merged project the file set is
     * mapped by name. A main root with the same root path and mapped set is reused. Otherwise one
     * ProjectRoot is created per pair of set and root path and returned on later calls, so its id
     * stays stable. Returns null, with a warning, when there is no mapping.
     */
    public Root resolveMergedFileSet(Root root) {
        DistributionConfig typeConfig = ((ProjectConfig) root.getContext()).getComponentConfig();
        // A reference comparison: only the main project's own component config counts as the main
        // project.
        if (typeConfig != mainProject.getComponentConfig()) {
            String mappedId = typeConfig.mapFileSetId(root.getFileSetName(), mainProject);
            if (mappedId == null) {
                warnOnce("No file set with name '" + typeConfig.getFileSet(root.getFileSetName()).getDisplayName(false) + "' defined in main project. No files from this set will be merged from project " + typeConfig.getContext().getProjectName());
                return null;
            } else {
                Root mainRoot = mainProject.getComponentConfig().findRoot(root.getLocation(false), mappedId);
                if (mainRoot == null) {
                    // The search keeps one synthetic root per set and root path, even across
                    // several merged projects, so their files land in the same directory.
                    for (ProjectRoot fileSet : mergedFileSets) {
                        if (fileSet.getFileSetName().equals(mappedId) && fileSet.getLocation(false).equals(root.getLocation(false))) {
                            return fileSet;
                        }
                    }
                    ProjectRoot storage = new ProjectRoot(mainProject, MERGE_PREFIX + (mergeCounter++), (ProjectConfig) root.getContext());
                    storage.setFileSetName(mappedId);
                    storage.setLocation(root.getLocation(false));
                    mergedFileSets.add(storage);
                    return storage;
                } else {
                    return mainRoot;
                }
            }
        } else {
            return root;
        }
    }

    private void warnOnce(String warning) {
        // Set.add returns false for a text already present, which suppresses repeats.
        if (reportedWarnings.add(warning)) {
            context.getPreferenceStore().putBoolean(ConsoleText.formatWarning("[WARNING] " + warning), false);
        }
    }

    /**
     * Records each copied pair under its path relative to baseDir. A directory keeps the first
     * mode recorded for it. For a file, a FileEntry replaces a DirEntry, a DirEntry leaves an
     * existing FileEntry in place, and any other repeat throws BuildException2.
     */
    private void recordEntries(Map<File, File> copiedEntries, Entry entry, File baseDir) throws IOException, BuildException2 {
        for (Map.Entry<File, File> copiedEntry : copiedEntries.entrySet()) {
            File targetFile = copiedEntry.getKey();
            File sourceFile = copiedEntry.getValue();
            String targetPath = DistributionUtils.getRelativePath(targetFile, baseDir);
            if (targetFile.isDirectory()) {
                if (!entryAttributes.containsKey(targetPath) && entry instanceof DirEntry) {
                    DirEntry dirEntry = (DirEntry) entry;
                    entryAttributes.put(targetPath, dirEntry.getEffectiveDirMode());
                }
            } else {
                Entry existingAttributes = (Entry) entryAttributes.get(targetPath);
                if (existingAttributes != null) {
                    if (existingAttributes instanceof DirEntry && entry instanceof FileEntry) {
                        entryAttributes.put(targetPath, entry);
                    } else if (existingAttributes instanceof FileEntry && entry instanceof DirEntry) {
                        // the existing file entry takes precedence over the directory entry
                    } else {
                        throw new BuildException2("Invalid multiple inclusion of " + targetPath + " from " + existingAttributes.getFile(true) + " and " + entry.getFile(true));
                    }
                } else {
                    entryAttributes.put(targetPath, entry);
                }
                // Only files reach the source maps; directories are recorded in entryAttributes
                // alone.
                resolvedFiles.put(targetPath, sourceFile);
                File canonicalSourceFile = sourceFile.getCanonicalFile();
                // The second SourceEntry argument is the copied target file.
                canonicalSources.put(canonicalSourceFile, new SourceEntry(targetPath, targetFile));
                // A target "a.jar" is added when its canonical source directory also holds a file
                // "a.jar.nopack".
                if ((targetFile.getName().endsWith(".jar") || targetFile.getName().endsWith(".zip"))
                        && new File(canonicalSourceFile.getParent(), canonicalSourceFile.getName() + ".nopack").isFile()) {
                    packedFiles.add(targetFile.getCanonicalFile());
                }
            }
        }
    }

    /**
     * For each external launcher whose file was recorded through a DirEntry, replaces the
     * attribute with a FileEntry of mode "755" when the effective file mode does not begin with 7,
     * that is, when the owner lacks read, write and execute rights. Launcher entry paths use '/'
     * and are converted to the platform separator to match the recorded keys.
     */
    private void applyExecutablePermissions() throws IOException, BuildException2 {
        for (Launcher2 launcher : mainProject.getLauncherList().getLaunchers()) {
            if (launcher.isExternal()) {
                String launcherPath = DistributionUtils.getEntryPath(launcher, context).replace('/', File.separatorChar);
                Entry originalEntry = (Entry) entryAttributes.get(launcherPath);
                if (originalEntry != null && originalEntry instanceof DirEntry) {
                    if (!originalEntry.getEffectiveFileMode().startsWith("7")) {
                        entryAttributes.put(launcherPath, new FileEntry(originalEntry.getContext(), "755"));
                    }
                }
            }
        }
    }

    /**
     * Returns true only for paths under ".i4j_external_<id>" whose root, in the main project or
     * among the merged roots, has a non-empty root path. The id ends at the first separator of
     * either kind, so ".i4j_external_7\lib" yields "7".
     */
    private boolean isExternalPath(String path) throws IOException, BuildException2 {
        if (path.startsWith(".i4j_external_")) {
            // Replacing backslashes keeps the string length, so the index found in the normalized
            // copy is also valid in the original.
            int rootIdEnd = path.replace('\\', '/').indexOf('/');
            if (rootIdEnd == -1) {
                rootIdEnd = path.length();
            }

            String rootId = path.substring(".i4j_external_".length(), rootIdEnd);
            Root root = mainProject.getComponentConfig().getRoot(rootId);
            if (root == null) {
                // Synthetic merged root ids are unknown to the main project and are looked up
                // among the merged roots.
                root = findMergedFileSet(rootId);
            }
            return !root.getLocation(false).equals("");
        } else {
            return false;
        }
    }

    /**
     * True only for the root directory itself, with or without one trailing slash:
     * ".i4j_external_3" and ".i4j_external_3/" qualify, ".i4j_external_3/lib" does not.
     */
    public static boolean isExternalRoot(String vPathPlatform) {
        String vPathForward = vPathPlatform.replace('\\', '/');
        int rootIdEnd = vPathForward.indexOf('/');

        return vPathForward.startsWith(".i4j_external_") && (rootIdEnd == -1 || rootIdEnd == vPathForward.length() - 1);
    }

    /**
     * Turns an internal path into readable text. For ".i4j_external_3\lib\a.jar", whose root has
     * set display name D and root path "dist", the result is "[D]/dist/lib/a.jar". A synthetic
     * merged root appends " [merged from <project file>]". Any other path comes back with forward
     * slashes only.
     */
    public String describeExternalPath(String path) {
        String fixedPath = path.replace('\\', '/');
        if (fixedPath.startsWith(".i4j_external_")) {
            int rootIdEnd = fixedPath.indexOf('/');
            if (rootIdEnd != -1) {
                String rootId = fixedPath.substring(".i4j_external_".length(), rootIdEnd);
                String inRootPath = fixedPath.substring(rootIdEnd + 1);
                Root root = mainProject.getComponentConfig().getRoot(rootId);
                if (root == null) {
                    root = findMergedFileSet(rootId);
                }
                String rootPath = root.getLocation(true).replace('\\', '/');
                String fileSetName = root.getFileSetName();
                StringBuilder result = new StringBuilder();
                if (fileSetName.length() > 0) {
                    result.append('[');
                    result.append(((ProjectConfig) root.getContext()).getComponentConfig().getFileSet(fileSetName).getDisplayName(false));
                    result.append(']');
                    // The slash between the set name and the root path is added only when a root
                    // path exists.
                    if (rootPath.length() > 0) {
                        result.append("/");
                    }
                }
                result.append(rootPath);
                // Guarantees exactly one slash between the root path and the in-root path,
                // including when the root path is empty.
                if (!rootPath.endsWith("/")) {
                    result.append('/');
                }
                result.append(inRootPath);
                if (root instanceof ProjectRoot) {
                    result.append(" [merged from ");
                    result.append(((ProjectRoot) root).getProject().getProjectFile().getName());
                    result.append("]");
                }
                return result.toString();
            }
        }
        return fixedPath;
    }

    /**
     * A linear search by id; returns null when no synthetic root matches.
     */
    public Root findMergedFileSet(String id) {
        for (ProjectRoot mergedFileSet : mergedFileSets) {
            if (mergedFileSet.getId().equals(id)) {
                return mergedFileSet;
            }
        }
        return null;
    }

    /**
     * Returns the field itself, so callers see roots added by later resolveMergedFileSet calls.
     */
    public List<ProjectRoot> getMergedFileSets() {
        return mergedFileSets;
    }

    /**
     * Pairs a relative target path with the copied file; used as the values of canonicalSources.
     */
    public static class SourceEntry {
        private String relativePath;
        private File sourceFile;

        public SourceEntry(String relativePath, File sourceFile) {
            this.relativePath = relativePath;
            this.sourceFile = sourceFile;
        }

        public String getRelativePath() {
            return relativePath;
        }

        public File getSourceFile() {
            return sourceFile;
        }
    }
}

/*
 * Assigns each file in the distribution directory to a set of installation component ids and
 * totals file sizes per distinct set. After construction, identifyComponents must be called to
 * walk the tree; only then do the size and lookup methods see the indexed data. During the walk,
 * resolveComponents decides a file's ids from fixed rules and the components' include patterns.
 * propagateToParents then merges those ids into every ancestor directory's set. Id 0 stands for
 * the root set and is always present as a size key, even before indexing.
 */
package com.install4j.fileset;

import com.launchkit.build.BuildException2;
import com.install4j.config.DistributionConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.InstallerArchive;
import com.install4j.config.files.ExcludePattern;
import com.install4j.config.files.FileSetSource;
import com.install4j.config.launcher.Launcher2;
import com.install4j.config.tree.ComponentItem;
import com.install4j.media.InstallerMediaBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.macos.DmgInstallerBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComponentFileIndex {
    private MediaBuilder context;
    private ProjectConfig installerConfig;
    private InstallerMediaBuilder scriptBuilder;
    /**
     * Declared files relative to the distribution directory, always with forward slashes, so they
     * compare directly with normalized paths.
     */
    private Set<String> declaredPaths;
    /**
     * Keyed by the exact id set; files whose sets differ in any id are counted under separate
     * keys.
     */
    private Map<Set<Integer>, ComponentSize> componentSizes = new HashMap<Set<Integer>, ComponentSize>();
    /**
     * Keys use native separators as produced by DistributionUtils.getRelativePath. Values for
     * directories grow as their descendants are indexed.
     */
    private Map<String, Set<Integer>> componentsByPath = new HashMap<String, Set<Integer>>();

    public ComponentFileIndex(MediaBuilder context, ProjectConfig installerConfig, InstallerMediaBuilder scriptBuilder, Collection<File> declaredFiles) throws IOException {
        this.context = context;
        this.installerConfig = installerConfig;
        this.scriptBuilder = scriptBuilder;

        declaredPaths = new HashSet<String>();
        for (File file : declaredFiles) {
            declaredPaths.add(DistributionUtils.getRelativePath(file, context.getDistDir()).replace('\\', '/'));
        }
        // The root set {0} is seeded with size 0, so getComponentSets always contains it.
        Set<Integer> rootSet = new HashSet<Integer>();
        rootSet.add(0);
        componentSizes.put(rootSet, new ComponentSize());
    }

    public Set<Set<Integer>> getComponentSets() {
        return componentSizes.keySet();
    }

    /**
     * The set must be one of the keys from getComponentSets; any other set is not present in the
     * map.
     */
    public long getComponentSize(Set<Integer> componentIds) {
        return componentSizes.get(componentIds).size;
    }

    /**
     * Sums the size of every set that has at least one id not in the archive's excluded list. For
     * example, with {1} excluded, {1} is skipped but {1,2} is counted.
     */
    public long getSizeExcluding(InstallerArchive installerArchive) {
        long result = 0;
        for (Map.Entry<Set<Integer>, ComponentSize> componentSizeEntry : componentSizes.entrySet()) {
            if (!isInSelectedComponents(componentSizeEntry.getKey(), installerArchive)) {
                result += componentSizeEntry.getValue().size;
            }
        }
        return result;
    }

    /**
     * Returns null for paths that were not indexed; the set returned is the live one stored in the
     * index.
     */
    public Set<Integer> getComponentsFor(String nativeRelativePath) {
        return componentsByPath.get(nativeRelativePath);
    }


    /**
     * A path is given the root id if it lies under ".install4j" or is the uninstaller executable:
     * its bare name, name plus ".exe", or anything under name plus ".app". With no leaf
     * components, every path gets the root id. Otherwise include patterns are tried only when the
     * root id was not already chosen.
     */
    private Set<Integer> resolveComponents(String relativePath, File file) throws BuildException2, IOException {
        int rootId = 0;

        Set<Integer> componentIds = new HashSet<Integer>(8);

        String normalizedPath = relativePath.replace('\\', '/');
        // The trailing slash is removed, so "lib/" and "lib" are matched the same way.
        if (normalizedPath.endsWith("/")) {
            normalizedPath = normalizedPath.substring(0, normalizedPath.length() - "/".length());
        }
        if (normalizedPath.startsWith(".install4j")) {
            componentIds.add(rootId);
        }
        Launcher2 uninstallerConfig = scriptBuilder.createUninstallerConfig();
        if (uninstallerConfig != null) {
            String iconName = uninstallerConfig.getLauncherSettings().getExeConfig().getExecutableName(true);
            if (iconName != null && iconName.length() > 0) {
                if (normalizedPath.equals(iconName) || normalizedPath.equals(iconName + ".exe") || normalizedPath.startsWith(iconName + ".app")) {
                    componentIds.add(rootId);
                }
            }
        }

        List<ComponentItem> components = installerConfig.getComponentConfig().getLeafComponents();
        if (components.size() == 0) {
            componentIds.add(rootId);
        } else if (componentIds.size() == 0) {
            for (ComponentItem component : components) {
                Integer componentId = Integer.valueOf(component.getId());
                if (matchesComponent(normalizedPath, component.getIncludes())) {
                    componentIds.add(componentId);
                }
            }

            // Non-empty directories are not reported, their contents are checked one by one.
            if (componentIds.size() == 0 && !FileSetCopier.isExternalRoot(normalizedPath) && (!file.isDirectory() || file.listFiles().length <= 0)) {
                // The warning is printed only when no component matched, the path is not an
                // external root, and it is a file or an empty directory.
                context.getPreferenceStore().log(ConsoleText.formatWarning("[WARNING] \"" + context.getGenerator().describeExternalPath(normalizedPath) + "\" is not included in any installation component"), false);
            }
        }
        return componentIds;
    }

    /**
     * The spec's "exclude" patterns are used here as positive matches: the first pattern that
     * matches returns true.
     */
    private boolean matchesComponent(String relativePath, FileSetSource componentFileSpec) throws IOException, BuildException2 {
        if (componentFileSpec.isAll()) {
            return true;
        }

        for (ExcludePattern pattern : componentFileSpec.getExcludePatterns()) {
            String patternPath = pattern.getPath(true).replace('\\', '/');
            // For launcher patterns, a declared "x.vmoptions" is first checked against the
            // launcher path "x". The pattern path is then run through filterName before the
            // general checks below.
            if (pattern.getFileType().isLauncher()) {
                // A declared .vmoptions file also matches the pattern of the file it belongs to
                if (declaredPaths.contains(relativePath) && relativePath.endsWith(".vmoptions")) {
                    String originalRelativePath = relativePath.substring(0, relativePath.length() - ".vmoptions".length());
                    if (matchesFileset(patternPath, originalRelativePath, installerConfig.getComponentConfig())) {
                        return true;
                    }
                    if (matchesPath(patternPath, originalRelativePath)) {
                        return true;
                    }
                }
                patternPath = scriptBuilder.filterName(patternPath);
            }
            if (matchesFileset(patternPath, relativePath, installerConfig.getComponentConfig())) {
                return true;
            }
            if (matchesPath(patternPath, relativePath)) {
                return true;
            }
            // Only for the DMG builder, a launcher pattern also matches the ".app" and ".command"
            // forms, including anything beneath them.
            if (scriptBuilder instanceof DmgInstallerBuilder && pattern.getFileType().isLauncher()) {
                if (matchesPath(patternPath + ".app", relativePath)) {
                    return true;
                }
                if (matchesPath(patternPath + ".command", relativePath)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A fileset pattern is ".i4j_fileset_" followed by a name; it matches a path when that path's
     * root resolves to the same name. For example, ".i4j_external_r/a.txt" with root property "r"
     * equal to "docs" matches ".i4j_fileset_docs".
     */
    public boolean matchesFileset(String patternPath, String relativePath, DistributionConfig distributionConfig) {
        if (!patternPath.startsWith(".i4j_fileset_")) {
            return false;
        }
        String filesetName = patternPath.substring(".i4j_fileset_".length());
        String rootPath;
        if (relativePath.startsWith(".i4j_external_")) {
            int nextSlash = relativePath.indexOf('/');
            // The root name is the text between the prefix and the first slash, or the whole rest
            // of the path when there is no slash.
            String rootName = relativePath.substring(".i4j_external_".length(), nextSlash == -1 ? relativePath.length() : nextSlash);
            rootPath = distributionConfig.getRootProperty(rootName);
            if (rootPath == null) {
                // When no root property is set, the merged file set found by that root name
                // supplies the name instead.
                rootPath = context.getGenerator().findMergedFileSet(rootName).getFileSetName();
            }
        } else {
            // Paths outside external roots match only a pattern with an empty name after the
            // prefix.
            rootPath = "";
        }
        return rootPath.equals(filesetName);
    }


    /**
     * Matches the exact path or anything below it: "lib" matches "lib" and "lib/a.jar" but not
     * "library". A spec of "." matches every path not under an external root.
     */
    protected static boolean matchesPath(String specPath, String relativePath) {
        return specPath.equals(relativePath) || relativePath.startsWith(specPath + "/") || (specPath.equals(".") && !relativePath.startsWith(".i4j_external_"));
    }

    private void indexFiles(final File dir) throws IOException, BuildException2 {
        for (File file : dir.listFiles()) {
            String relative = DistributionUtils.getRelativePath(file, context.getDistDir());
            Set<Integer> curComponents = resolveComponents(relative, file);
            // The entry is stored before any recursion, so a directory's set exists by the time
            // its children call propagateToParents.
            componentsByPath.put(relative, curComponents);
            if (curComponents.size() > 0) {
                ComponentSize size = componentSizes.get(curComponents);
                if (size == null) {
                    size = new ComponentSize();
                    // The key is a copy, because curComponents stays in componentsByPath and may
                    // later grow through propagation; changing a set that is a live HashMap key
                    // would break the lookup.
                    Set<Integer> sorted = new HashSet<Integer>();
                    sorted.addAll(curComponents);
                    componentSizes.put(sorted, size);
                }
                // Directories create or join a size key but add no bytes; only regular files
                // count.
                if (!file.isDirectory()) {
                    size.size += file.length();
                }
                propagateToParents(file, curComponents);
            }
            if (file.isDirectory()) {
                indexFiles(file);
            }
        }
    }

    private void propagateToParents(final File file, final Set<Integer> curComponents) throws IOException {
        File parent = file.getParentFile();
        // Stops at the distribution directory itself, which has no entry in componentsByPath.
        while (parent != null && !parent.equals(context.getDistDir())) {
            String parentRelative = DistributionUtils.getRelativePath(parent, context.getDistDir());
            Set<Integer> parentComponents = componentsByPath.get(parentRelative);
            parentComponents.addAll(curComponents);
            parent = parent.getParentFile();
        }
    }

    public void identifyComponents() throws IOException, BuildException2 {
        context.getPreferenceStore().log("Identifying components", false);
        indexFiles(context.getDistDir());
    }

    /**
     * Returns true only when every id in the set is in the archive's excluded list; an empty set
     * also returns true. Each excluded id must parse as an integer, or parseInt throws.
     */
    public static boolean isInSelectedComponents(Set<Integer> componentSet, InstallerArchive installerArchive) {
        Set<Integer> excluded = new HashSet<Integer>();
        for (String id : installerArchive.getExcludedComponents()) {
            excluded.add(Integer.parseInt(id));
        }
        for (Integer id : componentSet) {
            if (!excluded.contains(id)) {
                return false;
            }
        }
        return true;
    }

    private static class ComponentSize {
        long size = 0;
    }
}

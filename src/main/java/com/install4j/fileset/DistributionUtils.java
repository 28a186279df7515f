/*
 * Static helpers used while building media. They check a bundled JRE's version against the
 * project's minimum and maximum and log warnings, and turn names into file-name-safe strings. They
 * also copy Java version and JRE search settings into a launcher config, and compute where
 * launcher executables live. getEntryPath and getOutputDir both go through getExternalPrefix, so
 * the recorded entry path and the directory actually created agree for launchers in an external
 * file set. getRelativePath gives a path below a base directory and otherwise returns the full
 * canonical path.
 */
package com.install4j.fileset;

import com.launchkit.build.BuildException2;
import com.launcher.config.ConfigFile;
import com.launcher.config.ExeConfig;
import com.launcher.config.JavaLaunchConfig;
import com.shared.util.base.VersionUtil;
import com.install4j.config.ApplicationConfig;
import com.install4j.config.ProjectConfig;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.files.Root;
import com.install4j.config.jre.JreBundle;
import com.install4j.config.launcher.Launcher2;
import com.install4j.gui.jredownload.JreEntry;
import com.install4j.gui.jredownload.JreRegistry;
import com.install4j.media.MediaBuilder;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DistributionUtils {

    /**
     * Each of these characters is replaced by '_' in sanitizeFileName.
     */
    public static final String INVALID_FILE_CHARS = ":*?\"<>|/\\";
    /**
     * Floor applied to the project's minimum Java version; it is compared as a string, not as a
     * parsed version.
     */
    private static final String MIN_JRE_VERSION = "1.4";

    /**
     * Only runs when the platform config includes a JRE that the registry knows. An update suffix
     * is cut before comparing, so "1.8.0_202" is checked as "1.8.0". Too-low is tested first, and
     * the maximum is checked only when it is not blank.
     */
    public static void checkJreVersion(MediaBuilder context, ArchiveConfig archiveConfig) {
        if (archiveConfig.getPlatformConfig().hasIncludedJre()) {
            String jreBundle = ((JreBundle) archiveConfig.getPlatformConfig()).getIncludedJre(true);
            JreEntry jre = JreRegistry.getInstance().findJre(jreBundle);
            if (jre != null) {
                String jreVersion = jre.getVersion();
                if (jreVersion.indexOf('_') > 0) {
                    jreVersion = jreVersion.substring(0, jreVersion.indexOf('_'));
                }
                ApplicationConfig generalSettings = context.getProject().getGeneralSettings();
                String minJreVersion = generalSettings.getJavaMinVersion(true);
                String maxJreVersion = generalSettings.getJavaMaxVersion(true);
                if (!VersionUtil.isCompatible(jreVersion, minJreVersion)) {
                    context.getPreferenceStore().putBoolean(ConsoleText.formatWarning("[WARNING] The version of the bundled JRE is too low. It should be at least " + minJreVersion + "!"), false);
                } else if (maxJreVersion.trim().length() > 0 && !VersionUtil.isCompatible(maxJreVersion, jreVersion)) {
                    context.getPreferenceStore().putBoolean(ConsoleText.formatWarning("[WARNING] The version of the bundled JRE is too high. It should be at most " + maxJreVersion + "!"), false);
                }
            }
        }
    }

    /**
     * Example: "My App: v1.2" with removeExtension becomes "My App_ v1.2" after the invalid
     * characters, then "My App_ v1_2", and finally "My_App__v1_2" once spaces are replaced.
     */
    public static String sanitizeFileName(String name, boolean removeExtension) {
        for (int i = 0; i < INVALID_FILE_CHARS.length(); i++) {
            name = name.replace(INVALID_FILE_CHARS.charAt(i), '_');
        }
        if (removeExtension) {
            name = name.replace('.', '_');
        }
        return name.replace(' ', '_');
    }

    public static String getMinJavaVersion(ProjectConfig projectConfig) {
        String minJreVersion = projectConfig.getGeneralSettings().getJavaMinVersion(true);
        // String comparison: a project minimum of "1.3" is raised to "1.4", while "1.5" is kept.
        if (MIN_JRE_VERSION.compareTo(minJreVersion) > 0) {
            minJreVersion = MIN_JRE_VERSION;
        }
        return minJreVersion;
    }

    public static String getMaxJavaVersion(ProjectConfig projectConfig) {
        return projectConfig.getGeneralSettings().getJavaMaxVersion(true);
    }

    public static void applyVersionSettings(ProjectConfig projectConfig, ConfigFile configFile) {
        ApplicationConfig generalSettings = projectConfig.getGeneralSettings();
        JavaLaunchConfig javaLaunchConfig = configFile.getJavaConfig();
        final List jreSearchConfig = generalSettings.getJreSearch().getSearchSequence();
        List ojl = javaLaunchConfig.getSearchConfig().getSearchEntries();
        // When both refer to the same list, clearing it before addAll would empty it, so the copy
        // is skipped.
        if (ojl != jreSearchConfig) {
            ojl.clear();
            ojl.addAll(jreSearchConfig);
        }
        javaLaunchConfig.setMinVersion(getMinJavaVersion(projectConfig));
        javaLaunchConfig.setMaxVersion(getMaxJavaVersion(projectConfig));
        javaLaunchConfig.setAllowBeta(generalSettings.isAllowBetaVM());
    }

    /**
     * Builds the '/'-separated path of a launcher's executable, starting with its external prefix.
     * An external launcher uses its external file. Otherwise the configured directory is followed
     * by the executable name, with a directory of "." or blank left out, so directory "bin" and
     * name "app" give "bin/app".
     */
    public static String getEntryPath(Launcher2 launcher, MediaBuilder builder) throws IOException, BuildException2 {
        StringBuffer result = new StringBuffer();
        result.append(getExternalPrefix(launcher, builder));
        if (launcher.isExternal()) {
            result.append(launcher.getExternalFile().replace('\\', '/'));
        } else {
            ExeConfig exeConfig = launcher.getLauncherSettings().getExeConfig();
            String directory = exeConfig.getDirectory(true);
            if (!(directory.equals(".") || directory.trim().length() == 0)) {
                result.append(directory.replace('\\', '/'));
                result.append('/');
            }
            result.append(exeConfig.getExecutableName(true));
        }
        return result.toString();
    }

    /**
     * Returns ".i4j_external_<id>/" when the launcher names a file set that matches a root with an
     * empty location. The id comes from the root that the generator resolves after merging.
     * Returns "" when there is no context, the file set name is blank, or no root matches, and
     * throws IllegalStateException when resolution gives null.
     */
    public static String getExternalPrefix(Launcher2 launcher, MediaBuilder context) {
        if (context != null && launcher.getFileset().trim().length() > 0) {
            for (Root root : ((ProjectConfig) launcher.getContext()).getComponentConfig().getRoots()) {
                String name = root.getName(false);
                if (name.equals(launcher.getFileset()) && root.getLocation(false).equals("")) {
                    // found
                    Root usedRoot = context.getGenerator().resolveMergedFileSet(root);
                    if (usedRoot == null) {
                        throw new IllegalStateException("used root is null");
                    }
                    return ".i4j_external_" + usedRoot.getId() + '/';
                }
            }
        }
        return "";
    }

    public static String getRelativePath(File file, File relativeTo) throws IOException {
        String canonicalPath = relativeTo.getCanonicalPath();
        String path = file.getCanonicalPath();
        // The separator check makes "/a/bc" fall back instead of being reported as "c" relative to
        // "/a/b"; the base directory itself also falls back to its full path.
        if (path.startsWith(canonicalPath) && path.length() > canonicalPath.length() && path.charAt(canonicalPath.length()) == File.separatorChar) {
            return path.substring(canonicalPath.length() + 1);
        } else {
            // fall back
            return path;
        }
    }

    /**
     * The output directory is dir/<exe directory>, or dir/<external prefix>/<exe directory> for
     * external file sets. It is created before being returned.
     */
    public static File getOutputDir(Launcher2 launcher, MediaBuilder builder, File dir) {
        ExeConfig exeConfig = launcher.getLauncherSettings().getExeConfig();
        File outputDir = new File(dir, exeConfig.getDirectory(true));
        String externalPrefix = getExternalPrefix(launcher, builder);
        if (externalPrefix.length() > 0) {
            outputDir = new File(new File(dir, externalPrefix), exeConfig.getDirectory(true));
        }
        outputDir.mkdirs();
        return outputDir;
    }

}

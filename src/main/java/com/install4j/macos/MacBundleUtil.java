/*
 * Static helpers shared by the macOS builders. `prepareBundle` builds one app bundle with
 * `MacBundleBuilder` and copies the splash image into its resource folder. `copyAppIcon` places an
 * application's icns file under `.install4j/icons`. `buildInstallerFiles` builds the launcher for
 * one launcher config: a GUI launcher becomes an app bundle, while any other launch type becomes a
 * shell script copied into the distribution folder, with an optional `.vmoptions` file and Unix
 * mode entries recorded in the builder's attribute map.
 */
package com.install4j.macos;

import com.launcher.config.ExeConfig;
import com.launcher.config.ExternalResource;
import com.launcher.config.LaunchType;
import com.launchkit.build.BuildException2;
import com.base.util.ConfigPaths;
import com.common.util.io.FileCopier;
import com.common.util.io.TextPrintWriter;
import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.Bitness;
import com.install4j.config.beans.ApplicationConfig;
import com.install4j.config.files.FileEntry;
import com.install4j.config.launcher.Launcher2;
import com.install4j.fileset.DistributionUtils;
import com.install4j.launcher.UnixLauncherScriptWriter;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.media.MediaBuilder;
import com.install4j.runtime.beans.applications.CustomApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

class MacBundleUtil {

    public static final String PLATFORM_NAME = "macos";

    public static void copyExternalFiles(Launcher2 project, File resourceDir, MediaBuilder buildContext) throws IOException {
        ExternalResource externalResource = project.getLauncherSettings().getSplashScreen();
        // Nothing is copied for an invalid splash resource, and the resource folder is created
        // only when a file is actually copied.
        if (externalResource.isValid()) {
            File externalFile = ConfigPaths.resolveFile(externalResource.getImageFile(true), externalResource);
            resourceDir.mkdirs();
            FileCopier.copyFile(externalFile, new File(resourceDir, externalResource.getTargetName()));
        }
    }

    public static String prepareBundle(String bundleName, Launcher2 launcherConfig, MediaBuilder buildContext, File outTempDir, boolean singleBundle, String resourceDirName, boolean only32Bit) throws IOException, BuildException2 {
        MacBundleBuilder macBundleBuilder = new MacBundleBuilder(bundleName, singleBundle, launcherConfig, buildContext, only32Bit);

        // A single bundle is built straight into `outTempDir`; otherwise it goes into the
        // launcher's own output folder from `DistributionUtils`.
        File dir = outTempDir;
        if (!singleBundle) {
            dir = DistributionUtils.getOutputDir(launcherConfig, buildContext, outTempDir);
        }

        macBundleBuilder.build(dir, buildContext.getDistDir());

        File resourceDir;
        // In single-bundle mode the resource folder lies inside the bundle at `<resource
        // path>/.install4j`; otherwise it is `.install4j` at the top of `outTempDir`.
        if (singleBundle) {
            resourceDir = new File(outTempDir, macBundleBuilder.bundleResourcePath() + "/" + ".install4j");
        } else {
            resourceDir = new File(outTempDir, ".install4j");
        }

        copyExternalFiles(launcherConfig, resourceDir, buildContext);
        // `SingleBundleAddOnBuilder` stores this path and uses it as its install-dir prefix.
        return macBundleBuilder.bundleResourcePath();
    }

    static void copyAppIcon(ApplicationConfig applicationConfig, MediaBuilder buildContext, File resourceDir) throws IOException {
        CustomApplication app = (CustomApplication) applicationConfig.getBean();
        File targetIconsDir = new File(resourceDir, ".install4j/icons");
        File sourceIconFile;
        File targetIconFile;
        // For example, an executable directory `bin` with executable name `app` gives the target
        // `.install4j/icons/bin/app.icns`. Canonicalizing resolves any `..` segments in that
        // directory.
        if (app.isUseCustomIcon() && applicationConfig.getCustomIcnsFile(true).trim().length() > 0) {
            sourceIconFile = ConfigPaths.resolveFile(applicationConfig.getCustomIcnsFile(true), applicationConfig);
            File targetRelativePath = new File(app.getUsedExecutableDirectory(), app.getExecutableName() + ".icns");
            targetIconFile = new File(targetIconsDir, targetRelativePath.getPath()).getCanonicalFile();
        } else {
            sourceIconFile = MacBundleBuilder.defaultIconFile();
            targetIconFile = new File(targetIconsDir, "app.icns");
        }
        // Parent folders are created because the executable directory can add levels below
        // `icons`.
        targetIconFile.getParentFile().mkdirs();
        FileCopier.copyFile(sourceIconFile, targetIconFile);
    }

    public static Collection<File> buildInstallerFiles(Launcher2 macLauncherConfig, AbstractLauncherBuilder builder) throws BuildException2 {
        // The set stays empty unless a `.vmoptions` file is written.
        Set<File> defaultAnteEntries = Collections.emptySet();
        ExeConfig exeConfig = macLauncherConfig.getLauncherSettings().getExeConfig();
        MediaBuilder buildContext = builder.getContext();
        ArchiveConfig archive = builder.getMediaFile();
        Map<String, Object> defaultAttributes = builder.getAttributes();

        try {
            File distDir = buildContext.getDistDir();
            // GUI launchers become app bundles inside the distribution folder, and for them no
            // extra files are returned.
            if (exeConfig.getLaunchType() == LaunchType.GUI) {
                String language = builder.getLanguage().getLanguageId();
                prepareBundle(exeConfig.getExecutableName(true), macLauncherConfig, buildContext, distDir, false, language, archive.getJreBitType() == Bitness.ONLY_32);
            } else {
                // command line application
                UnixLauncherScriptWriter scriptWriter = new UnixLauncherScriptWriter(archive, buildContext.getProject(), buildContext);
                // The script is written in the set folder first, then copied to the launcher's
                // entry path under the distribution folder.
                File tempFile = scriptWriter.writeScript(macLauncherConfig, buildContext.getSetDir());
                File launcherFile = new File(distDir, DistributionUtils.getEntryPath(macLauncherConfig, buildContext)).getAbsoluteFile();
                launcherFile.getParentFile().mkdirs();
                FileCopier.copyFile(tempFile, launcherFile);
                File vmOptionsFile = new File(launcherFile.getPath() + ".vmoptions");
                // `writeVmOptionsFile` returns true only when it wrote the file, and only then is
                // the file handed back to the caller.
                if (builder.getContext().writeVmOptionsFile(macLauncherConfig, vmOptionsFile, false)) {
                    defaultAnteEntries = Collections.singleton(vmOptionsFile);
                }
                String relativePath = DistributionUtils.getRelativePath(launcherFile, distDir);
                // The launcher's Unix mode is recorded under its path relative to the distribution
                // folder.
                defaultAttributes.put(relativePath, new FileEntry(buildContext.getProject(), macLauncherConfig.getUnixMode()));
                if (exeConfig.getLaunchType() == LaunchType.CONSOLE) {
                    // Console launchers also get a `.command` wrapper that changes to its own
                    // folder and runs the launcher by name; the wrapper gets the same mode.
                    File commandTempFile = new File(launcherFile.getAbsolutePath() + ".command");
                    TextPrintWriter writer = new TextPrintWriter(new FileWriter(commandTempFile));
                    writer.println("cd \"`dirname \"$0\"`\"");
                    writer.println("./" + launcherFile.getName());
                    writer.close();
                    relativePath = DistributionUtils.getRelativePath(commandTempFile, distDir);
                    defaultAttributes.put(relativePath, new FileEntry(buildContext.getProject(), macLauncherConfig.getUnixMode()));
                }
            }
            return defaultAnteEntries;
        } catch (IOException e) {
            // I/O failures are rethrown as `BuildException2`, so callers deal with a single
            // exception type.
            throw new BuildException2(e);
        }
    }
}

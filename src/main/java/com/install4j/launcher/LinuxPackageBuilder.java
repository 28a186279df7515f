/*
 * Base for the Linux package formats that collects an install and a remove shell script in two
 * buffers. Subclasses start both buffers in createArchive, and linked launchers add symlink and
 * desktop-entry commands. finishArchive then appends the custom scripts and the JRE unpack step
 * and lets the subclass close the scripts through appendPostScript. It hands every script text to
 * the archive writer, cast to LogListener, before the Unix base finishes. The order matters:
 * RpmBuilder's closing fi must be the last line of the remove script.
 */
package com.install4j.launcher;

import com.launchkit.build.BuildException2;
import com.launcher.config.ExeConfig;
import com.launcher.config.LaunchType;
import com.install4j.archive.FileEntry;
import com.install4j.archive.LogListener;
import com.install4j.media.MediaBuilder;
import com.install4j.fileset.DistributionUtils;
import com.install4j.fileset.FileListUtils;
import com.install4j.launcher2.ParamsFileWriter;
import com.install4j.build.launcher2.UnixParamsFileWriter;
import com.install4j.config.archive.UnixScriptedConfig;
import com.install4j.config.launcher.Launcher2;

import java.io.File;
import java.io.IOException;

public abstract class LinuxPackageBuilder extends UnixPackageBuilder {
    private static final String PLATFORM_NAME2 = "linux";
    protected StringBuffer installScript;
    protected StringBuffer removeScript;

    public LinuxPackageBuilder(UnixScriptedConfig config, MediaBuilder builder) {
        super(config, builder);
        installScript = new StringBuffer();
        removeScript = new StringBuffer();
    }

    /**
     * Removes one trailing slash only, so /opt/app/ becomes /opt/app and scripts can append /path
     * without doubling it.
     */
    protected static String stripTrailingSlash(String installDir) {
        if (installDir.endsWith("/")) {
            installDir = installDir.substring(0, installDir.length() - 1);
        }
        return installDir;
    }

    @Override
    protected void finishArchive() throws IOException, BuildException2, InterruptedException {
        // The archive built by the subclass must also implement LogListener; the script texts
        // travel to it through its log methods.
        LogListener logger = (LogListener) getArchive();

        getLogger().putBoolean("Writing install scripts", true);

        UnixScriptedConfig cfg = (UnixScriptedConfig) getMediaFile();
        // Pre-uninstall code goes in before appendPostScript's closing text, so for RPM it lands
        // inside the erase-only if block.
        String preUninstallScript = ScriptWriter.customScriptToString(cfg
                .getPreUninstallScript());
        removeScript.append(preUninstallScript);

        appendJreUnpackScript();

        String postInstallScript = ScriptWriter.customScriptToString(cfg
                .getPostInstallScript());
        installScript.append(postInstallScript);

        appendPostScript();

        // Install text goes through logInfo and remove text through logWarning; pre-install and
        // post-uninstall go through logDebug and logError only when non-empty.
        logger.logInfo(installScript.toString());
        logger.logWarning(removeScript.toString());

        String preInstallScript = ScriptWriter.customScriptToString(cfg
                .getPreInstallScript());
        if (preInstallScript.length() > 0) {
            logger.logDebug(preInstallScript);
        }
        String postUninstallScript = ScriptWriter.customScriptToString(cfg
                .getPostUninstallScript());
        if (postUninstallScript.length() > 0) {
            logger.logError(postUninstallScript);
        }

        super.finishArchive();
    }

    /**
     * Hook for subclasses to terminate both scripts; empty here.
     */
    protected void appendPostScript() {

    }

    // unpacks pack200 compressed JRE jar files after installation
    private void appendJreUnpackScript() {
        // Runs only when rt.jar.pack is present, as for a JRE archived with pack200; unpack200 -r
        // deletes each .pack after restoring its jar, and any failure aborts with exit 1. The list
        // matches the jars the archiving task packs.
        installScript.append("\n");
        installScript.append("if [ -f \"$I4J_INSTALL_LOCATION/jre/lib/rt.jar.pack\" ]; then\n");
        installScript.append("  old_pwd200=`pwd`\n");
        installScript.append("  cd \"$I4J_INSTALL_LOCATION/jre\"\n");
        installScript.append("  echo \"Preparing JRE ...\"\n");
        installScript.append("  jar_files=\"lib/rt.jar lib/charsets.jar lib/plugin.jar lib/deploy.jar lib/ext/localedata.jar lib/jsse.jar\"\n");
        installScript.append("  for jar_file in $jar_files\n");
        installScript.append("  do\n");
        installScript.append("    if [ -f \"${jar_file}.pack\" ]; then\n");
        installScript.append("      bin/unpack200 -r ${jar_file}.pack $jar_file\n");
        installScript.append("\n");
        installScript.append("      if [ $? -ne 0 ]; then\n");
        installScript.append("        echo \"Error unpacking jar files. Aborting.\"\n");
        installScript.append("        exit 1\n");
        installScript.append("      fi\n");
        installScript.append("    fi\n");
        installScript.append("  done\n");
        // Regenerates the class data sharing archive the archiving task leaves out; output is
        // discarded.
        installScript.append("  bin/java -Xshare:dump >/dev/null 2>&1\n");
        installScript.append("  cd \"$old_pwd200\"\n");
        installScript.append("fi\n");

        // All of jre/lib is removed because the unpacked jars and shared archive are created on
        // the target, not shipped as archive entries.
        removeScript.append("rm -Rf \"$I4J_INSTALL_LOCATION/jre/lib\"\n");
    }

    /**
     * For deferred launchers the external file is linked into /usr/local/bin and removed by its
     * last segment, so bin\tool\ becomes bin/tool, linked and removed as tool.
     */
    @Override
    protected void addLinkScript(Launcher2 launcher) {
        super.addLinkScript(launcher);
        String unixPath = launcher.getExternalFile().replace('\\', '/');
        if (unixPath.endsWith("/"))
            unixPath = unixPath.substring(0, unixPath.length() - 1);
        int lastSlash = unixPath.lastIndexOf('/');
        String linkfile;
        if (lastSlash > -1) {
            linkfile = unixPath.substring(lastSlash + 1);
        } else {
            linkfile = unixPath;
        }
        installScript.append("ln -sf \"$I4J_INSTALL_LOCATION/" + unixPath + "\" /usr/local/bin/\n");
        removeScript.append("rm \"/usr/local/bin/" + linkfile + "\"\n");
    }

    /**
     * After the base class adds the launcher entry, launchers outside .install4j get a
     * /usr/local/bin symlink whose removal ignores errors, and GUI launchers shown in the menu
     * also get a .desktop file written at install time.
     */
    @Override
    protected void addLinkEntry(Launcher2 launcher) throws IOException, BuildException2, InterruptedException {
        super.addLinkEntry(launcher);
        ExeConfig eConfig = launcher.getLauncherSettings().getExeConfig();
        String entryPath = DistributionUtils.getEntryPath(launcher, null);
        if (!entryPath.startsWith(".install4j")) {
            installScript.append("ln -sf \"$I4J_INSTALL_LOCATION/" + entryPath + "\" /usr/local/bin/\n");
            removeScript.append("rm \"/usr/local/bin/" + eConfig.getExecutableName(true) + "\" 2>/dev/null\n");
            if (eConfig.getLaunchType() == LaunchType.GUI && !launcher.isExcludeFromMenu()) {
                String menuName = launcher.getMenuName(true);
                // An empty menu name falls back to the launcher name.
                if (menuName.length() == 0) {
                    menuName = launcher.getName(true);
                }
                removeScript.append("rm \"$I4J_INSTALL_LOCATION/" + eConfig.getExecutableName(true) + ".desktop\"\n");
                // The Java newlines sit inside one double-quoted echo argument, so each field
                // becomes one .desktop line; the quotes around the Exec path are escaped for that
                // argument.
                installScript.append("/bin/echo -e \"#!/usr/bin/env xdg-open\n[Desktop Entry]\n");
                installScript.append("Type=Application\n");
                installScript.append("Name=" + menuName + "\n");
                installScript.append("Exec=/bin/sh \\\"$I4J_INSTALL_LOCATION/" + entryPath + "\\\"\n");
                // When an icon exists it is shipped as .install4j/<executable>.png with mode 420,
                // octal 0644, and referenced by the Icon line.
                File iconFile = FileListUtils.lastCanonicalFile(launcher);
                if (iconFile != null) {
                    String iconFilePath = ".install4j/" + eConfig.getExecutableName(true) + ".png";
                    installScript.append("Icon=$I4J_INSTALL_LOCATION/" + iconFilePath + "\n");
                    FileEntry entry = new FileEntry(
                            prefixed(iconFilePath),
                            420, iconFile);
                    getArchive().addEntry(entry);
                }
                // > overwrites, so an existing .desktop file is replaced.
                installScript.append("\" > \"$I4J_INSTALL_LOCATION/" + eConfig.getExecutableName(true) + ".desktop\"\n");
                installScript.append("chmod +x \"$I4J_INSTALL_LOCATION/" + eConfig.getExecutableName(true) + ".desktop\"\n");
            }
        }
    }

    @Override
    public String getFormatName() {
        return "linux";
    }

    @Override
    protected ParamsFileWriter createContentBuilder() throws BuildException2 {
        return new UnixParamsFileWriter(this);
    }
}

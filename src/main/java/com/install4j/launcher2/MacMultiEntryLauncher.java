/*
 * Writes the macOS launcher configuration for a layout where each launcher is installed on its
 * own. For each launcher it writes one entry: a GUI launcher points to the stub inside its own
 * .app bundle, and a console launcher points to its command path and also gets a companion
 * ".command" entry. transformName appends ".app" to paths of internal GUI launchers, using a set
 * that is built on first use.
 */
package com.install4j.launcher2;

import com.launchkit.build.BuildException2;
import com.launcher.config.ExeConfig;
import com.launcher.config.LaunchType;
import com.install4j.config.launcher.Launcher2;
import com.install4j.media.AbstractLauncherBuilder;
import com.install4j.fileset.DistributionUtils;
import com.support.util.common.XmlHelper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

public class MacMultiEntryLauncher extends MacLauncherBase {
    /**
     * Filled once, on the first call to transformName, and reused by later calls.
     */
    private Set<String> appBundleNames;

    public MacMultiEntryLauncher(AbstractLauncherBuilder context) {
        super(context);
    }

    @Override
    protected void writeLauncherEntries(Element root) throws IOException, BuildException2 {
        // GUI launchers always get mode 755, and other launchers get their own Unix mode. The main
        // entry and the .command entry use different overwrite values.
        for (Launcher2 launcher : getApplication().getLaunchers()) {
            Element launcherEntryElement = new Element("entry");
            XmlHelper.setAttribute(launcherEntryElement, "name", getEntryName(launcher));
            XmlHelper.setIntAttribute(launcherEntryElement, "overwrite", 3);
            XmlHelper.setBooleanAttribute(launcherEntryElement, "shared", false);
            if (launcher.getLauncherSettings().getExeConfig().getLaunchType() == LaunchType.GUI) {
                XmlHelper.setAttribute(launcherEntryElement, "mode", "755");
            } else {
                XmlHelper.setAttribute(launcherEntryElement, "mode", launcher.getUnixMode());
            }
            // The isLauncher attribute is written only when hasExtraFlag is false.
            if (!launcher.hasExtraFlag()) {
                XmlHelper.setBooleanAttribute(launcherEntryElement, "isLauncher", true);
            }
            root.addContent(launcherEntryElement);

            // A console launcher gets a second entry with the same name plus ".command", using the
            // launcher's Unix mode.
            if (launcher.getLauncherSettings().getExeConfig().getLaunchType() == LaunchType.CONSOLE) {
                Element commandSuffixElement = new Element("entry");
                XmlHelper.setAttribute(commandSuffixElement, "name", getEntryName(launcher) + ".command");
                XmlHelper.setIntAttribute(commandSuffixElement, "overwrite", 1);
                XmlHelper.setBooleanAttribute(commandSuffixElement, "shared", false);
                XmlHelper.setAttribute(commandSuffixElement, "mode", launcher.getUnixMode());
                root.addContent(commandSuffixElement);

            }
        }
    }

    /**
     * For a GUI launcher with directory "bin" and executable "MyApp", the result is the external
     * prefix plus "bin/MyApp.app/Contents/MacOS/JavaApplicationStub". A directory of "." collapses
     * to nothing, giving the prefix plus "MyApp.app/...". Other launch types use the launcher's
     * command path.
     */
    private String getEntryName(Launcher2 launcher) {
        ExeConfig exeConfig = launcher.getLauncherSettings().getExeConfig();
        if (exeConfig.getLaunchType() == LaunchType.GUI) {
            String baseName = exeConfig.getExecutableName(true);
            String relativeDir = exeConfig.getDirectory(true).trim();
            if (relativeDir.equals(".")) {
                relativeDir = "";
            }
            if (relativeDir.length() > 0) {
                relativeDir += "/";
            }

            return DistributionUtils.getExternalPrefix(launcher, getApplication().getContext()) + relativeDir + baseName + ".app/Contents/MacOS/" + "JavaApplicationStub";
        } else {
            return launcher.getCommandPath(true, getApplication().getContext());
        }
    }

    @Override
    protected String transformName(String name) throws IOException, BuildException2 {
        if (appBundleNames == null) {
            appBundleNames = new HashSet<>();
            for (Launcher2 launcher : getApplication().getLaunchers()) {
                // External launchers are skipped, so their paths are never given the bundle
                // suffix.
                if (!launcher.isExternal()) {
                    if (launcher.getLauncherSettings().getExeConfig().getLaunchType() == LaunchType.GUI) {
                        appBundleNames.add(launcher.getCommandPath(true, getApplication().getContext()));
                    }
                }
            }
        }

        // For example, "bin/MyApp" in the set becomes "bin/MyApp.app". A name already ending in
        // ".app", compared case-insensitively, is left alone.
        if (appBundleNames.contains(name)) {
            if (!name.toLowerCase().endsWith(".app")) {
                return name + getLauncherSuffix(true);
            }
        }

        return name;
    }

    @Override
    protected boolean isSingleBundle() {
        return false;
    }

    @Override
    protected String getLauncherSuffix(boolean trySearchEntry) {
        return trySearchEntry ? ".app" : "";
    }

    @Override
    protected void addBundleSpecificElements(Element macSpecific) {

    }
}

/*
 * Writes the macOS configuration for a layout where the whole installation is one app bundle,
 * named after the configured install directory. A single launcher entry points to that bundle's
 * stub. transformName moves relative paths into Contents/Resources/app/, and the launcher's own
 * path becomes the bundle itself.
 */
package com.install4j.launcher2;

import com.install4j.config.archive.InstallerArchive;
import com.install4j.config.archive.LauncherIdHolder;
import com.install4j.config.launcher.Launcher2;
import com.install4j.media.AbstractLauncherBuilder;
import com.support.util.common.XmlHelper;

import org.jdom.Element;

public class MacSingleBundleLauncher extends MacLauncherBase {
    public MacSingleBundleLauncher(AbstractLauncherBuilder context) {
        super(context);
    }

    @Override
    protected void writeLauncherEntries(Element root) {
        // Exactly one entry is written with mode 755, however many launchers the project defines.
        Element launcherEntryElement = new Element("entry");
        XmlHelper.setAttribute(launcherEntryElement, "name", getLauncherPath());
        XmlHelper.setIntAttribute(launcherEntryElement, "overwrite", 3);
        XmlHelper.setBooleanAttribute(launcherEntryElement, "shared", false);
        XmlHelper.setAttribute(launcherEntryElement, "mode", "755");
        root.addContent(launcherEntryElement);
    }

    @Override
    protected final String getPrefix() {
        return getAppBaseName() + ".app/Contents/Resources/app/";
    }

    @Override
    protected String transformName(String name) {
        // The launcher is looked up by the ID held by the media file.
        String launcherId = ((LauncherIdHolder) getApplication().getMediaFile()).getLauncherId();
        Launcher2 launcher = getApplication().getContext().getProject().getLauncherList().findLauncher(launcherId);

        // relative paths are moved into the bundle, the launcher itself becomes the bundle
        if (!name.startsWith("/") && !name.contains("${")) {
            // With install directory "Foo", the launcher's own path maps to "Foo.app". Another
            // relative path such as "lib/x.jar" maps to
            // "Foo.app/Contents/Resources/app/lib/x.jar". Absolute names, and names still
            // containing "${", are returned unchanged.
            String appPath = launcher.buildPath(true, getApplication().getContext(), false);
            if (name.equals(appPath)) {
                return getAppBaseName() + ".app";
            } else {
                return getPrefix() + name;
            }
        }
        return name;
    }

    @Override
    protected boolean isSingleBundle() {
        return true;
    }

    @Override
    protected void addBundleSpecificElements(Element macSpecific) {
        XmlHelper.setAttribute(macSpecific, "singleBundleName", getAppBaseName() + ".app");
    }

    private String getAppBaseName() {
        return getConfig().getInstallDir(true);
    }

    protected String getLauncherPath() {
        return getAppBaseName() + ".app/Contents/MacOS/" + "JavaApplicationStub";
    }

    @Override
    protected String getDefaultInstallDir(InstallerArchive config) {
        // Uses the custom install base directory when it is non-empty, and "{appdir}" otherwise.
        String customInstallBaseDir = config.getCustomInstallBaseDir(true);
        if (customInstallBaseDir.length() > 0) {
            return customInstallBaseDir;
        } else {
            return "{appdir}";
        }
    }


}

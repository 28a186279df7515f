/*
 * Windows params writer. It adds an empty windowsSpecific element and always reports ".exe" as the
 * launcher suffix. transformName appends ".exe" to any name that matches an internal launcher's
 * path, using a set of those paths built on first use.
 */
package com.install4j.launcher2;

import com.launchkit.build.BuildException2;
import com.install4j.config.launcher.Launcher2;
import com.install4j.media.AbstractLauncherBuilder;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.jdom.Element;

public class WindowsLauncher extends ParamsFileWriter {
    /**
     * Filled once on the first transformName call. It holds both results of buildPath for each
     * internal launcher, with the final argument false and then true.
     */
    private Set<String> launcherPaths;

    public WindowsLauncher(AbstractLauncherBuilder context) {
        super(context);
    }

    @Override
    protected void addPlatformElements(Element root) {
        Element windowsSpecificElement = new Element("windowsSpecific");
        root.addContent(windowsSpecificElement);
    }

    @Override
    protected String getLauncherSuffix(boolean trySearchEntry) {
        return ".exe";
    }

    @Override
    protected final String mapPath(String path) {
        return path + ".exe";
    }

    @Override
    protected String transformName(String name) throws IOException, BuildException2 {
        if (launcherPaths == null) {
            launcherPaths = new HashSet<>();
            for (Launcher2 launcher : getApplication().getLaunchers()) {
                if (!launcher.isExternal()) {
                    launcherPaths.add(launcher.buildPath(true, getApplication().getContext(), false));
                    launcherPaths.add(launcher.buildPath(true, getApplication().getContext(), true));
                }
            }
        }

        // For example, "bin/app" becomes "bin/app.exe", while "bin/App.EXE" is returned as is
        // because the check ignores case.
        if (launcherPaths.contains(name)) {
            if (!name.toLowerCase().endsWith(".exe")) {
                return mapPath(name);
            }
        }

        return name;
    }
}

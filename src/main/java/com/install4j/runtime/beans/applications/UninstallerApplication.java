package com.install4j.runtime.beans.applications;

import java.io.File;

/**
 * The uninstaller that removes an installation.
 */
public class UninstallerApplication extends ApplicationWithPath {

    public UninstallerApplication() {
        setExecutableName("uninstall");
        setExecutableDirectory(new File("."));
    }
}

/*
 * Abstract base for the JRE settings variants, where each subclass answers whether a JRE is
 * included, bundled or installed only if needed. Direct download defaults to false and
 * relocatePaths defaults to doing nothing, so subclasses override them only when they need to.
 */
package com.install4j.config.jre;

import com.framework.config.ConfigContext;
import com.common.config.ConfigElement;

import java.io.File;

public abstract class JreConfig extends ConfigElement {
    protected JreConfig(ConfigContext context) {
        super(context);
    }

    public abstract boolean hasIncludedJre();

    public abstract boolean usesBundledJre();

    public abstract boolean isInstallOnlyIfNecessary();

    public boolean isDirectDownload() {
        return false;
    }

    public void relocatePaths(File oldInstallerAbsolute, File newInstallerAbsolute) {
    }
}

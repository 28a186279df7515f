/*
 * Represents the choice of no JRE at all. Each query answers false, and it inherits false direct
 * download and no-op path relocation from JreConfig.
 */
package com.install4j.config.jre;

import com.framework.config.ConfigContext;

public class NoJreConfig extends JreConfig {
    public NoJreConfig(ConfigContext context) {
        super(context);
    }

    @Override
    public boolean hasIncludedJre() {
        return false;
    }

    @Override
    public boolean usesBundledJre() {
        return false;
    }

    @Override
    public boolean isInstallOnlyIfNecessary() {
        return false;
    }
}

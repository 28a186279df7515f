/*
 * Declares one accessor that supplies a CustomScript.
 */
package com.install4j.config.archive;

import com.install4j.config.launcher.CustomScript;

public interface ConfigProvider {
    public CustomScript getConfig();
}

package com.install4j.api.context;

/**
 * The context of an uninstaller.
 */
public interface UninstallerContext extends Context {
}

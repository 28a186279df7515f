package com.install4j.api.actions;

/**
 * An uninstall action that the uninstaller runs on its own, without being configured in the
 * uninstaller's action list.
 */
public interface AutoUninstallAction extends UninstallAction {
}

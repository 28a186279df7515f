package com.install4j.api.actions;

/**
 * Base class for actions that can be used both in installers and uninstallers.
 */
public abstract class AbstractInstallOrUninstallAction implements InstallAction, UninstallAction {
}

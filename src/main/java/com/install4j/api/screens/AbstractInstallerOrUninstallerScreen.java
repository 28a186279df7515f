package com.install4j.api.screens;

/**
 * Base class for screens that can be used both in installers and uninstallers. Subclasses supply
 * createComponent, getTitle and getSubTitle.
 */
public abstract class AbstractInstallerOrUninstallerScreen extends AbstractScreenBase implements InstallerScreen, UninstallerScreen {
}

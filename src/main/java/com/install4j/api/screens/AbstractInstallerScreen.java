package com.install4j.api.screens;

/**
 * Base class for installer screens. Subclasses supply createComponent, getTitle and getSubTitle.
 */
public abstract class AbstractInstallerScreen extends AbstractScreenBase implements InstallerScreen {
}

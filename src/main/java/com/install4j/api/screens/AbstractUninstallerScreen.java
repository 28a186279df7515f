package com.install4j.api.screens;

/**
 * Base class for uninstaller screens. Subclasses supply createComponent, getTitle and getSubTitle.
 */
public abstract class AbstractUninstallerScreen extends AbstractScreenBase implements UninstallerScreen {
}

package com.app;

import java.awt.Image;
import java.util.List;

/**
 * What the framework shows about the application in its windows: the name and the window icons.
 * The application registers it with the ServiceRegistry.
 */
public abstract class HelpHandler {

    public abstract String getApplicationName();

    public abstract List<? extends Image> getIcons();
}

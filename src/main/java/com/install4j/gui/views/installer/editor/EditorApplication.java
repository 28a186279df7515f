package com.install4j.gui.views.installer.editor;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * The application of the script editor's Eclipse plug-in. EclipseHost runs it once after starting
 * Eclipse; it returns the plug-in's class loader, through which the completion service sees the
 * Eclipse plug-ins that the plug-in requires.
 */
public class EditorApplication implements IApplication {

    public Object start(IApplicationContext context) {
        return EditorApplication.class.getClassLoader();
    }

    public void stop() {
    }
}

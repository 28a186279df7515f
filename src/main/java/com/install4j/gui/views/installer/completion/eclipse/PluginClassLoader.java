/*
 * A class loader over the application's class path minus Eclipse plugin jars, parented by the
 * Eclipse plugin loader. Application classes outside this loader's own package come from the
 * system loader, so shared types are the same classes on both sides. This package, its subpackages
 * and every other name use the normal URLClassLoader lookup: the parent first, then the filtered
 * URLs.
 */
package com.install4j.gui.views.installer.completion.eclipse;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class PluginClassLoader extends URLClassLoader {
    private static final String APP_NAMESPACE = "com.install4j";
    private static final String PACKAGE_NAME;

    static {
        String className = PluginClassLoader.class.getName();
        // For this class the result is com.install4j.gui.views.installer.completion.eclipse.
        PACKAGE_NAME = className.substring(0, className.lastIndexOf('.'));
    }

    public PluginClassLoader(ClassLoader parent) throws MalformedURLException {
        super(getIsolatedUrls(), parent);
    }

    private static URL[] getIsolatedUrls() throws MalformedURLException {
        List<URL> urls = new ArrayList<URL>();
        // The entries of the system class loader, as java.class.path lists them.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            URL url = new File(entry).toURI().toURL();
            // Entries under /lib/eclipse/plugins/ are left out.
            if (!url.toString().contains("/lib/eclipse/plugins/")) {
                urls.add(url);
            }
        }
        return urls.toArray(new URL[urls.size()]);
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        // com.install4j.script.ScriptSourceBuilder goes to the system loader, while names in this
        // package, such as EclipseCompletionService, use the inherited lookup.
        if (name.startsWith(APP_NAMESPACE) && !name.startsWith(PACKAGE_NAME)) {
            return ClassLoader.getSystemClassLoader().loadClass(name);
        } else {
            return super.loadClass(name);
        }
    }
}

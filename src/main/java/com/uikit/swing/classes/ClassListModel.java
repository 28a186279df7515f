package com.uikit.swing.classes;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * The sorted names of the classes in an entry collection that extend or implement one of the
 * class sources and can be instantiated.
 */
public class ClassListModel extends AbstractListModel {

    private Component owner;
    private List<? extends ClassSource> sources;
    private List<String> classNames = new ArrayList<String>();

    public ClassListModel(Component owner, List<? extends ClassSource> sources) {
        this.owner = owner;
        this.sources = sources;
    }

    /**
     * The component that shows the list.
     */
    public Component getOwner() {
        return owner;
    }

    /**
     * Replaces the list with the matching classes of the collection. The classes are loaded with
     * a class loader over the entries whose parent is the loader of the class sources.
     */
    public void load(EntryCollection collection) {
        int oldSize = classNames.size();
        classNames = new ArrayList<String>();
        if (oldSize > 0) {
            fireIntervalRemoved(this, 0, oldSize - 1);
        }
        List<URL> urls = new ArrayList<URL>();
        for (File root : collection.getClassPathRoots()) {
            try {
                urls.add(root.toURI().toURL());
            } catch (MalformedURLException e) {
                // cannot happen for file URIs
            }
        }
        ClassLoader parent = sources.isEmpty() ? getClass().getClassLoader() : ((ClassSource)sources.get(0)).getType().getClassLoader();
        URLClassLoader classLoader = new URLClassLoader(urls.toArray(new URL[urls.size()]), parent);
        List<String> result = new ArrayList<String>();
        for (String className : collection.getClassNames()) {
            try {
                Class<?> candidate = Class.forName(className, false, classLoader);
                for (ClassSource source : sources) {
                    if (source.accepts(candidate)) {
                        result.add(className);
                        break;
                    }
                }
            } catch (Throwable t) {
                // classes that cannot be loaded are not offered
            }
        }
        try {
            classLoader.close();
        } catch (IOException e) {
            // the names are already collected
        }
        Collections.sort(result);
        classNames = result;
        if (!classNames.isEmpty()) {
            fireIntervalAdded(this, 0, classNames.size() - 1);
        }
    }

    public int getSize() {
        return classNames.size();
    }

    public Object getElementAt(int index) {
        return classNames.get(index);
    }
}

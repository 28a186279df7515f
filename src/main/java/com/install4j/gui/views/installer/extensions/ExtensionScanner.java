/*
 * Finds extension entries in manifests and hands those marked by one of the chosen attributes to a
 * subclass through processEntry. scan calls reset first, then reads each classpath resource path
 * as a manifest, then, when an application instance exists, each jar in its extensions directory,
 * reading both the jar's main manifest and META-INF/extensions.mf. Only named manifest sections
 * are examined, and a section matches when any of the attribute names is set to true.
 */
package com.install4j.gui.views.installer.extensions;

import com.install4j.Install4JApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;

public abstract class ExtensionScanner {
    /**
     * System property that, when true, turns on stderr logging of the jar scan; resource manifests
     * are always scanned with logging off.
     */
    private static final String LOG_EXTENSIONS_PROPERTY = "install4j.logExtensions";
    public static final String MANIFEST_PATH = "META-INF/extensions.mf";

    private String[] resourcePaths;
    private String[] attributeNames;

    public ExtensionScanner(String[] resourcePaths, String[] attributeNames) {
        this.resourcePaths = resourcePaths;
        this.attributeNames = attributeNames;
    }

    protected abstract boolean processEntry(Map.Entry<String, Attributes> entry, boolean log);

    protected abstract void reset();

    public void scan() {
        reset();
        for (String rp : resourcePaths) {
            scanResource(rp);
        }
        scanJars();
    }

    private void scanResource(String rp) {
        InputStream rIn = getClass().getResourceAsStream(rp);
        // A missing resource aborts the whole scan with a RuntimeException, while an IOException
        // while reading is only printed.
        if (rIn == null) throw new RuntimeException(rp + " not found.");
        try {
            scanManifest(new Manifest(rIn), false);
            rIn.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // scans the main manifest and the extensions manifest of every jar in the extensions directory
    private void scanJars() {
        Install4JApplication appInstance = Install4JApplication.getInstance();
        // Without an application instance, or when the directory cannot be listed, only the
        // resource manifests are scanned.
        if (appInstance == null) return;
        File extensionsDir = appInstance.getExtensionsDir();
        String[] files = extensionsDir.list();
        if (files == null) return;
        for (String entry : files) {
            if (entry.toLowerCase().endsWith(".jar")) {
                File file = new File(extensionsDir, entry);
                if (!file.isDirectory()) {
                    try {
                        JarFile jarFile = new JarFile(file);
                        try {
                        boolean log = Boolean.getBoolean(LOG_EXTENSIONS_PROPERTY);
                        if (log) {
                            System.err.println("Scanning " + jarFile.getName() + " for extensions:");
                            System.err.println("Scanning manifest");
                        }
                        // getManifest returns null for a jar without a manifest, which
                        // scanManifest treats as having no entries.
                        scanManifest(jarFile.getManifest(), log);
                        ZipEntry manifestEntry = jarFile.getEntry(MANIFEST_PATH);
                        if (manifestEntry != null) {
                            if (log) System.err.println("Scanning " + MANIFEST_PATH);
                            InputStream in = jarFile.getInputStream(manifestEntry);
                            Manifest manifest = new Manifest(in);
                            in.close();
                            scanManifest(manifest, log);
                        } else {
                            if (log) System.err.println(MANIFEST_PATH + " does not exist");

                        }
                        } finally {
                            // Closing in finally releases the jar even when reading either
                            // manifest throws.
                            jarFile.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean scanManifest(Manifest m, boolean log) {
        boolean found = false;
        if (m == null) return false;
        // Only the named sections from getEntries are examined; the manifest's main attributes are
        // never matched.
        Map.Entry[] entries = m.getEntries().entrySet().toArray(new Map.Entry[0]);
        for (Map.Entry entry : entries) {
            if (matchesFilter(entry)) {
                // Every matching entry is processed; found becomes true if any of them returns
                // true.
                found |= processEntry(entry, log);
            }
        }
        if (log && !found) System.err.println("No extension entries found.");
        return found;
    }

    // an entry is accepted if any of the attribute names is set to "true"
    private boolean matchesFilter(Map.Entry<String, Attributes> entry) {
        for (String name : attributeNames) {
            String v = entry.getValue().getValue(name);
            // The comparison ignores case, so "TRUE" and "True" also match, while a missing
            // attribute never matches.
            if (v != null && v.toLowerCase().equals("true")) return true;
        }
        return false;
    }
}

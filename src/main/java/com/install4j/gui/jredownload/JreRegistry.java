/*
 * Keeps the list of JRE archives present locally by scanning the JRE directory and the config JRE
 * directory for names ending in .tar.gz and parsing each as a JreEntry. It answers combo options,
 * lookups by name or platform, and bundle file resolution: an absolute path, then a path relative
 * to the project config, then the two directories. getInstance creates one shared instance on
 * first use, and refresh rebuilds the list in place.
 */
package com.install4j.gui.jredownload;

import com.base.config.ConfigProvider;
import com.install4j.Install4JApplication;
import com.install4j.config.archive.Bitness;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JreRegistry {

    /**
     * Shared by the list fetcher and the archive downloader to build and strip archive file names.
     */
    public  static final String ARCHIVE_SUFFIX = ".tar.gz";

    private List<JreEntry> jres = new ArrayList<JreEntry>();
    /**
     * A read-only wrapper around jres, so it reflects each refresh without being rebuilt.
     */
    private List<JreEntry> jresView;
    private static JreRegistry instance;

    public static JreRegistry getInstance() {
        if (instance == null) {
            instance = new JreRegistry();
        }
        return instance;
    }

    public JreRegistry() {
        jresView = Collections.unmodifiableList(jres);
        refresh();
    }

    public void refresh() {
        // Cleared and refilled in place so that the existing view sees the new contents.
        jres.clear();
        scanDirectory(Install4JApplication.getInstance().getJreDir());
        scanDirectory(Install4JApplication.getInstance().getConfigJresDir());
        Collections.sort(jres);
    }

    private void scanDirectory(File dir) {
        String[] list = dir.list();
        if (list == null) return;
        for (String currentFile : list) {
            // Lowercased before the suffix check, and the lowercase form becomes the archive name,
            // so Linux-amd64-11.tar.gz registers as linux-amd64-11.
            String str = currentFile.toLowerCase();
            if (str.endsWith(ARCHIVE_SUFFIX)) {
                // The same archive present in both directories is added twice.
                addJre(str.substring(0, str.length() - ARCHIVE_SUFFIX.length()));
            }
        }
    }

    public List<JreEntry> getJresView() {
        return jresView;
    }

    public Object[] getComboOptions(String osId, Bitness bitness) {
        JreEntry[] entries = findJres(osId, bitness);
        // Two fixed leading options precede the matches, so with no matching JREs the array has
        // length 2.
        Object[] options = new Object[entries.length + 2];
        options[0] = "Choose one";
        options[1] = "Manual entry";
        System.arraycopy(entries, 0, options, 2, entries.length);
        return options;
    }

    public JreEntry findJre(String archiveName) {
        for (JreEntry current : jres) {
            if (current.getArchiveName().equals(archiveName)) return current;
        }
        try {
            // For an unregistered name, only the last path component is parsed, so
            // /tmp/linux-amd64-11 gives linux-amd64-11; null if it does not parse.
            return new JreEntry(new File(archiveName).getName());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public JreEntry[] findJres(String osName, Bitness bitness) {
        ArrayList<JreEntry> list = new ArrayList<JreEntry>();
        for (JreEntry current : jres) {
            // Entries with OS name windows are added only when osName matches and the architecture
            // matches or is unrestricted; all other entries are added only when osName is null.
            if (current.getOsName().equals("windows")) {
                if (current.getOsName().equals(osName) && (toArch(bitness) == null || current.getArch().equals(toArch(bitness))))
                    list.add(current);
            } else {
                if (osName == null) list.add(current);
            }
        }
        Collections.sort(list);
        return list.toArray(new JreEntry[list.size()]);
    }

    private String toArch(Bitness bitness) {
        // ONLY_32 maps to x86 and ONLY_64 to amd64; any other value returns null, which findJres
        // treats as any architecture.
        switch (bitness) {
            case ONLY_32:
                return "x86";
            case ONLY_64:
                return "amd64";
            default:
                return null;
        }
    }

    public File findBundle(String bundle) {
        String name = toFileName(bundle);
        Install4JApplication app = Install4JApplication.getInstance();
        File configFile = new File(app.getConfigJresDir(), name);
        File jreFile = new File(app.getJreDir(), name);
        // The config directory takes precedence when both directories contain the archive.
        if (configFile.exists()) return configFile;
        if (jreFile.exists()) return jreFile;
        return null;
    }

    /**
     * An absolute path must exist as given; a relative one is resolved against the project config
     * first and only then looked up with findBundle.
     */
    public File resolveBundle(String bundle, ConfigProvider context) throws FileNotFoundException {
        String name = toFileName(bundle);
        File file = new File(name);
        if (file.isAbsolute()) {
            if (file.exists()) return file;
            throw new FileNotFoundException("Could not find " + file.getPath());
        } else {
            File mediaFile = com.base.util.ConfigPaths.resolveFile(name, context.getConfig());
            if (!mediaFile.exists()) {
                file = findBundle(bundle);
                if (file == null) {
                    Install4JApplication app = Install4JApplication.getInstance();
                    throw new FileNotFoundException("Could not find JRE bundle. Neither " + new File(app.getJreDir(), name) + " nor " + new File(app.getConfigJresDir(), name) + " nor " + mediaFile + " exist.");
                } else {
                    return file;
                }
            } else {
                return mediaFile;
            }
        }
    }

    private String toFileName(String bundle) {
        return bundle + ARCHIVE_SUFFIX;
    }

    /**
     * Names that do not parse as os-arch-version are skipped.
     */
    private void addJre(String archiveName) {
        try {
            jres.add(new JreEntry(archiveName));
        } catch (IllegalArgumentException e) {
            // ignore
        }
    }
}

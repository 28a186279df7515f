/*
 * Decides which Unix permission bits each file gets when it is written to an archive, and keeps
 * external file set directories out of the walk. The macOS launcher stub is always executable.
 * Otherwise the mode comes from entryModes, looked up by path relative to baseDir, with 0755 for
 * directories and 0644 for files as defaults.
 */
package com.install4j.fileset;

import com.install4j.config.files.Entry;
import com.install4j.macos.MacBundleBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class MapBasedFileModes extends FileModeFilter {
    private Map<String,Object> entryModes;
    private File baseDir;

    public MapBasedFileModes(Map<String, Object> entryModes, File baseDir) {
        this.entryModes = entryModes;
        this.baseDir = baseDir;
    }

    @Override
    public boolean accepts(File f) {
        return !f.getName().startsWith(".i4j_external_");
    }

    /**
     * Directory keys map to octal mode strings, and file keys map to Entry objects whose effective
     * mode is parsed as octal; "750" gives 0750. A null map uses the defaults for everything.
     */
    @Override
    public int getFileMode(File file) {
        if (file.getAbsolutePath().replace('\\', '/').endsWith(MacBundleBuilder.stubPath())) {
            return 0755;
        }

        if (entryModes != null) {
            String relativePath = null;
            try {
                relativePath = DistributionUtils.getRelativePath(file, baseDir);
            } catch (IOException e) {
                // ignore
            }
            if (file.isDirectory()) {
                String storedMode = (String) entryModes.get(relativePath);
                if (storedMode != null) {
                    return Integer.parseInt(storedMode, 8);
                }
                return 0755;
            } else {
                Entry entry = (Entry) entryModes.get(relativePath);
                if (entry != null) {
                    return Integer.parseInt(entry.getEffectiveFileMode(), 8);
                }
                return 0644;
            }
        } else {
            return file.isDirectory() ? 0755 : 0644;
        }
    }
}

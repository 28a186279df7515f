package com.install4j.media;

import java.io.File;
import java.util.Map;

/**
 * A data file of an installer that is placed next to the media file instead of inside it. Files
 * with the same cache key and the same entry checksums can be shared by several media files.
 */
public class ContentFile {
    private final String cacheKey;
    private final File file;
    private final Map<String, String> checksums;
    private final String subDirectory;

    /**
     * @param cacheKey     the component ids the file contains
     * @param checksums    the checksums of the entries, or null if they were not recorded
     * @param subDirectory the directory below the media directory the file is moved to
     */
    public ContentFile(String cacheKey, File file, Map<String, String> checksums, String subDirectory) {
        this.cacheKey = cacheKey;
        this.file = file;
        this.checksums = checksums;
        this.subDirectory = subDirectory;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public File getFile() {
        return file;
    }

    public String getSubDirectory() {
        return subDirectory;
    }

    /**
     * Only files whose entry checksums were recorded can be compared; without them a file is never
     * equivalent to another one.
     */
    public boolean isEquivalentTo(ContentFile other) {
        return cacheKey.equals(other.cacheKey) && checksums != null && checksums.equals(other.checksums);
    }
}

/*
 * Holds one entry of an update descriptor: the file's name and size, the new version and media
 * file id, the bundled JRE, an archive flag and the range of installed versions it can update. All
 * of these are fixed at construction; only the target media file id can change afterwards.
 * UpdateDescriptorImpl matches entries by that id and treats an empty min or max version as an
 * open bound.
 */
package com.install4j.runtime.installer.config.update;

import com.install4j.api.update.UpdateDescriptorEntry;

import java.io.Serializable;

/**
 * An entry of an update descriptor. The target media file id is set separately, so one entry can
 * be cloned for several installed media files.
 */
public class UpdateDescriptorEntryImpl implements UpdateDescriptorEntry, Cloneable, Serializable {

    /**
     * The only mutable field; it is set after construction to the installed media file id the
     * entry applies to.
     */
    private String targetMediaFileId = "";
    private final String fileName;
    private final String newVersion;
    private final String newMediaFileId;
    private final long fileSize;
    private final String bundledJre;
    private final boolean archive;
    /**
     * An empty string leaves the range open on that side. UpdateDescriptorImpl calls length() on
     * both bounds, so neither may be null.
     */
    private final String updatableVersionMin;
    private final String updatableVersionMax;

    public UpdateDescriptorEntryImpl(String fileName, String newVersion, String newMediaFileId, long fileSize, String bundledJre, boolean archive,
                                     String updatableVersionMin, String updatableVersionMax) {
        this.fileName = fileName;
        this.newVersion = newVersion;
        this.newMediaFileId = newMediaFileId;
        this.fileSize = fileSize;
        this.bundledJre = bundledJre;
        this.archive = archive;
        this.updatableVersionMin = updatableVersionMin;
        this.updatableVersionMax = updatableVersionMax;
    }

    public String getTargetMediaFileId() {
        return targetMediaFileId;
    }

    public void setTargetMediaFileId(String targetMediaFileId) {
        this.targetMediaFileId = targetMediaFileId;
    }

    public String getUpdatableVersionMin() {
        return updatableVersionMin;
    }

    public String getUpdatableVersionMax() {
        return updatableVersionMax;
    }

    public String getFileName() {
        return fileName;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getNewMediaFileId() {
        return newMediaFileId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getBundledJre() {
        return bundledJre;
    }

    public boolean isArchive() {
        return archive;
    }
}

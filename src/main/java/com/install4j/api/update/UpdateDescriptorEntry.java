package com.install4j.api.update;

/**
 * A media file offered by an update descriptor, and the installed versions it can update.
 */
public interface UpdateDescriptorEntry {

    /**
     * The id of the media file of installations that this entry updates.
     */
    String getTargetMediaFileId();

    /**
     * The lowest installed version this entry updates, or an empty string for no limit.
     */
    String getUpdatableVersionMin();

    /**
     * The highest installed version this entry updates, or an empty string for no limit.
     */
    String getUpdatableVersionMax();

    String getFileName();

    String getNewVersion();

    String getNewMediaFileId();

    long getFileSize();

    /**
     * The bundled JRE of the media file, or an empty string.
     */
    String getBundledJre();

    boolean isArchive();
}

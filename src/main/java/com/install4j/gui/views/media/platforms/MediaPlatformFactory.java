/*
 * Turns a media set configuration into the integer type code of the media type that edits it, and
 * into a new media type built from that code. getPlatformType tests the configuration class by
 * class, and createPlatform passes its result to MediaPlatform.create, so both methods share one
 * mapping.
 */
package com.install4j.gui.views.media.platforms;

import com.install4j.config.archive.ArchiveConfig;
import com.install4j.config.archive.LinuxDebConfig;
import com.install4j.config.archive.LinuxRpmConfig;
import com.install4j.config.archive.MacBundleConfig;
import com.install4j.config.archive.MacFolderArchiveConfig;
import com.install4j.config.archive.MacFolderConfig;
import com.install4j.config.archive.MacosArchive;
import com.install4j.config.archive.UnixArchiveConfig;
import com.install4j.config.archive.UnixInstallerConfig;
import com.install4j.config.archive.WindowsArchive;
import com.install4j.config.archive.WindowsConfig;
import com.install4j.gui.views.media.MediaPlatform;

/**
 * Maps a media set to the media type that edits it.
 */
public class MediaPlatformFactory {

    /**
     * Private, so the class is used only through its static methods.
     */
    private MediaPlatformFactory() {
    }

    /**
     * A new media type for the media set; its configuration is not set yet.
     */
    public static MediaPlatform createPlatform(ArchiveConfig config) {
        // The media set only chooses the type code; it is not passed to the new media type.
        return MediaPlatform.create(getPlatformType(config));
    }

    public static int getPlatformType(ArchiveConfig config) {
        // The tests run from top to bottom and the first match wins, so a configuration class that
        // is a subtype of two of these classes gets the code of the earlier test.
        if (config instanceof WindowsConfig) {
            return MediaPlatform.WINDOWS_MEDIA;
        } else if (config instanceof UnixInstallerConfig) {
            return MediaPlatform.UNIX_GUI;
        } else if (config instanceof MacBundleConfig) {
            return MediaPlatform.MAC_SINGLE_BUNDLE;
        } else if (config instanceof MacFolderConfig) {
            return MediaPlatform.MAC_FOLDER;
        } else if (config instanceof WindowsArchive) {
            return MediaPlatform.WINDOWS_ARCHIVE;
        } else if (config instanceof UnixArchiveConfig) {
            return MediaPlatform.UNIX_ARCHIVE;
        } else if (config instanceof LinuxRpmConfig) {
            return MediaPlatform.LINUX_RPM;
        } else if (config instanceof LinuxDebConfig) {
            return MediaPlatform.LINUX_DEB;
        } else if (config instanceof MacosArchive) {
            return MediaPlatform.MAC_SINGLE_BUNDLE_ARCHIVE;
        } else if (config instanceof MacFolderArchiveConfig) {
            return MediaPlatform.MAC_FOLDER_ARCHIVE;
        }
        // A null config fails every instanceof test and then throws NullPointerException here,
        // from getClass().
        throw new IllegalArgumentException("Unknown media set type: " + config.getClass().getName());
    }
}

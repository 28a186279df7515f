/*
 * Holds the entries of an update descriptor as an array, together with the base URL, and picks the
 * entry that applies to the running installation. getPossibleUpdateEntry reads the installed
 * version and media set id through InstallerUtil and filters the entries against them.
 */
package com.install4j.runtime.installer.config.update;

import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateDescriptorEntry;
import com.install4j.runtime.installer.helper.InstallerUtil;
import com.install4j.runtime.util.VersionCheck;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * An update descriptor: the base URL of the media files and their entries.
 */
public class UpdateDescriptorImpl implements UpdateDescriptor, Serializable {

    private final UpdateDescriptorEntry[] entries;
    private final String baseUrl;

    public UpdateDescriptorImpl(List<? extends UpdateDescriptorEntry> entries, String baseUrl) {
        // Copies the list into an array once, so later changes to the list do not reach this
        // descriptor; getEntries hands out that array itself.
        this.entries = entries.toArray(new UpdateDescriptorEntry[entries.size()]);
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public UpdateDescriptorEntry[] getEntries() {
        return entries;
    }

    /**
     * Of the entries for the installed media file whose version range contains the installed
     * version, the one with the highest new version, if that is newer than the installed version.
     */
    public UpdateDescriptorEntry getPossibleUpdateEntry() {
        String installedVersion;
        String mediaFileId;
        try {
            installedVersion = InstallerUtil.getGeneralAttribute("applicationVersion");
            mediaFileId = InstallerUtil.getGeneralAttribute("mediaSetId");
        } catch (IOException e) {
            // An unreadable attribute means no update is offered, just as a missing one does.
            return null;
        }
        if (installedVersion == null || mediaFileId == null) {
            return null;
        }
        UpdateDescriptorEntry result = null;
        for (UpdateDescriptorEntry entry : entries) {
            // An entry qualifies when it targets this media set, each non-empty bound passes
            // checkCompatible against the installed version in the argument order shown, and its
            // new version does not pass checkCompatible against the installed version. A
            // qualifying entry replaces the current result only when its new version fails
            // checkCompatible against the result's new version.
            if (entry.getTargetMediaFileId().equals(mediaFileId)
                    && (entry.getUpdatableVersionMin().length() == 0 || VersionCheck.checkCompatible(entry.getUpdatableVersionMin(), installedVersion))
                    && (entry.getUpdatableVersionMax().length() == 0 || VersionCheck.checkCompatible(installedVersion, entry.getUpdatableVersionMax()))
                    && !VersionCheck.checkCompatible(entry.getNewVersion(), installedVersion)
                    && (result == null || !VersionCheck.checkCompatible(entry.getNewVersion(), result.getNewVersion()))) {
                result = entry;
            }
        }
        return result;
    }
}

package com.install4j.api.update;

/**
 * The list of media files that an update server offers.
 */
public interface UpdateDescriptor {

    /**
     * The URL the media files are downloaded from, or an empty string if they are next to the
     * descriptor.
     */
    String getBaseUrl();

    UpdateDescriptorEntry[] getEntries();

    /**
     * The entry that updates the installation this runtime belongs to to a newer version, or null
     * if there is none (or the runtime does not run from an installation).
     */
    UpdateDescriptorEntry getPossibleUpdateEntry();
}

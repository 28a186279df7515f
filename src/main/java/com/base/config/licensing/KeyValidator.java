package com.base.config.licensing;

import com.shared.core.licensing.LicenseInfo;
import com.shared.util.licensing.KeyParser;

/**
 * Validates license keys of one product and major release. Subclasses name the accepted key
 * prefixes and the major version.
 */
public abstract class KeyValidator {

    /**
     * The major version that keys must be for.
     */
    protected abstract int getMajorVersion();

    /**
     * The product letters that keys of this product start with.
     */
    protected abstract char[] getKeyPrefixes();

    /**
     * Checks the hash of a key against one parameter set. No hash scheme is defined for any
     * parameter set, so no hash matches.
     *
     * @param hash      the hash part of the key
     * @param timestamp the timestamp part of the key
     * @param match     the prefix followed by the timestamp
     */
    protected boolean matches(String hash, String timestamp, String match, int first, int second, int third) {
        return false;
    }

    /**
     * Judges a key that no parameter set accepts. A key for another product or major release is
     * reported as such; any other key cannot be validated and is INVALID (see LicenseInfo).
     */
    protected int validate(String key) {
        KeyParser parser = new KeyParser(key);
        int status = parser.getStatus();
        if (status == LicenseInfo.MALFORMED || status == LicenseInfo.EXPIRED) {
            return status;
        }
        if (!isKnownPrefix(parser.getPrefix().charAt(0))) {
            return LicenseInfo.DIFFERENT_PRODUCT;
        }
        if (parser.getVersion() < getMajorVersion()) {
            return LicenseInfo.OLD_RELEASE;
        }
        if (parser.getVersion() > getMajorVersion()) {
            return LicenseInfo.NEWER_RELEASE;
        }
        return LicenseInfo.INVALID;
    }

    private boolean isKnownPrefix(char c) {
        for (char prefix : getKeyPrefixes()) {
            if (prefix == c) {
                return true;
            }
        }
        return false;
    }
}

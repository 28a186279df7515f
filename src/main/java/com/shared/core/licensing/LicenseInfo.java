package com.shared.core.licensing;

/**
 * The license of the application as found by the last check of the stored key.
 */
public interface LicenseInfo {
    /** The key is a valid license key. */
    int VALID = 0;
    /** The key is a valid evaluation key that has not expired. */
    int EVALUATION = 1;
    /** The key cannot be validated. */
    int INVALID = -1;
    /** The evaluation period of the key is over. */
    int EXPIRED = -2;
    /** The key is not a key at all. */
    int MALFORMED = -3;
    /** The key is for an earlier major release. */
    int OLD_RELEASE = -4;
    /** The key is for a later major release. */
    int NEWER_RELEASE = -5;
    /** The key is for another product. */
    int DIFFERENT_PRODUCT = -6;

    /**
     * The stored key, or the empty string if there is none.
     */
    String getLicenseKey();

    /**
     * The license number contained in the key, or the empty string.
     */
    String getLicenseNumber();

    /**
     * One of the status constants of this interface.
     */
    int getStatus();

    /**
     * True if the key is an evaluation key.
     */
    boolean isEvaluation();

    /**
     * The days until an evaluation key expires, 0 for other keys.
     */
    int getRemainingDays();
}

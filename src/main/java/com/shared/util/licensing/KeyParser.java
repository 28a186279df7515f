package com.shared.util.licensing;

import com.shared.core.licensing.LicenseInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Splits a license key into its parts. A key has four parts separated by '-': the prefix (a
 * product letter followed by the major version), the license number, the timestamp and the hash.
 * The timestamp of an evaluation key is its expiry date (yyyyMMdd); other keys have "0".
 */
public class KeyParser {
    private static final String PERMANENT = "0";

    private String prefix;
    private int version;
    private String number;
    private String timestamp;
    private String hash;
    private int status;
    private int remainingDays;

    public KeyParser(String key) {
        status = parse(key == null ? "" : key.trim());
    }

    private int parse(String key) {
        String[] parts = key.split("-", -1);
        if (parts.length != 4 || parts[0].length() < 2) {
            return LicenseInfo.MALFORMED;
        }
        for (String part : parts) {
            if (part.length() == 0) {
                return LicenseInfo.MALFORMED;
            }
        }
        try {
            version = Integer.parseInt(parts[0].substring(1));
        } catch (NumberFormatException e) {
            return LicenseInfo.MALFORMED;
        }
        prefix = parts[0];
        number = parts[1];
        timestamp = parts[2];
        hash = parts[3];
        if (timestamp.equals(PERMANENT)) {
            return LicenseInfo.VALID;
        }
        Date expiry;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            format.setLenient(false);
            expiry = format.parse(timestamp);
        } catch (ParseException e) {
            return LicenseInfo.MALFORMED;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long days = (expiry.getTime() - today.getTimeInMillis()) / (24L * 60 * 60 * 1000);
        if (days < 0) {
            return LicenseInfo.EXPIRED;
        }
        remainingDays = (int)days;
        return LicenseInfo.EVALUATION;
    }

    /**
     * VALID or EVALUATION for a well-formed key, EXPIRED for an evaluation key whose date has
     * passed, MALFORMED otherwise (see LicenseInfo).
     */
    public int getStatus() {
        return status;
    }

    /**
     * The first part, for example "M5"; null for a malformed key.
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * The major version in the prefix.
     */
    public int getVersion() {
        return version;
    }

    /**
     * The license number; null for a malformed key.
     */
    public String getNumber() {
        return number;
    }

    /**
     * The timestamp part; null for a malformed key.
     */
    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The hash part; null for a malformed key.
     */
    public String getHash() {
        return hash;
    }

    /**
     * The days until an evaluation key expires, 0 for other keys.
     */
    public int getRemainingDays() {
        return remainingDays;
    }
}

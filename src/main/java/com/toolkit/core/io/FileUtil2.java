/*
 * Computes content fingerprints of files. md5 feeds the file through an MD5 digest and turns the
 * digest into hex with toHex. getChecksum feeds the file through CRC-32 and writes the 32-bit
 * value in base 36. md5 throws IOException, while getChecksum wraps read errors in an unchecked
 * IllegalStateException.
 */
package com.toolkit.core.io;

import java.io.FileInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

/**
 * Digests of files.
 */
public class FileUtil2 {
    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private FileUtil2() {
    }

    /**
     * Lower-case hex, two digits per byte.
     */
    public static String toHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits that the shift of a negative byte brings in. For byte
            // -85 (0xAB), the high nibble gives 'a' and the low nibble gives 'b'.
            chars[2 * i] = HEX_DIGITS[(bytes[i] >> 4) & 0xf];
            chars[2 * i + 1] = HEX_DIGITS[bytes[i] & 0xf];
        }
        return new String(chars);
    }

    /**
     * The MD5 digest of the file's contents in hex.
     */
    public static String md5(File file) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 implementation is reported as an IOException, so callers deal with a
            // single checked type.
            throw new IOException(e);
        }
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[16384];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return toHex(digest.digest());
    }

    /**
     * A short checksum of the file's contents: its CRC-32 in base 36.
     */
    public static String getChecksum(File file) {
        CRC32 crc = new CRC32();
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[16384];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    crc.update(buffer, 0, count);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read " + file.getPath(), e);
        }
        // The CRC value always lies between 0 and 2^32-1, so the result has no minus sign and at
        // most 7 base-36 digits.
        return Long.toString(crc.getValue(), 36);
    }
}

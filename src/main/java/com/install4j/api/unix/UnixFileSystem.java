package com.install4j.api.unix;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.HashSet;
import java.util.Set;

/**
 * File system functions of Unix. The package is imported by every compiled script.
 */
public class UnixFileSystem {

    private static final PosixFilePermission[] PERMISSIONS = {
            PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_EXECUTE,
            PosixFilePermission.GROUP_READ, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_EXECUTE,
            PosixFilePermission.OTHERS_READ, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_EXECUTE};

    /**
     * Sets the permissions of the file from an octal mode such as "755".
     */
    public static void setMode(String mode, File file) throws IOException {
        int bits = Integer.parseInt(mode, 8);
        Set<PosixFilePermission> permissions = new HashSet<PosixFilePermission>();
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if ((bits & (1 << (PERMISSIONS.length - 1 - i))) != 0) {
                permissions.add(PERMISSIONS[i]);
            }
        }
        Files.setPosixFilePermissions(file.toPath(), permissions);
    }
}

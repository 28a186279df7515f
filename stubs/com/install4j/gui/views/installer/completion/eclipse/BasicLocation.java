/*
 * Stand-in for org.eclipse.core.runtime.internal.adaptor.BasicLocation of Equinox (org.eclipse.osgi
 * before 3.10; later versions moved it to org.eclipse.osgi.internal.location with another
 * constructor). It lives in the package of its caller because the Equinox package is signed: an
 * unsigned class in it cannot be loaded beside the Equinox classes of that package. Only what
 * EclipseHost calls: a location whose URL can be set with a lock taken on
 * <location>/.metadata/.lock, as Eclipse locks a workspace, and released again.
 */
package com.install4j.gui.views.installer.completion.eclipse;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public class BasicLocation {
    private static final String LOCK_FILE = ".metadata/.lock";

    private final boolean isReadOnly;
    private URL location;
    private RandomAccessFile lockRaf;
    private FileLock fileLock;

    public BasicLocation(String property, URL defaultValue, boolean isReadOnly) {
        this.isReadOnly = isReadOnly;
    }

    /**
     * Sets the location once. With lock, the lock file is locked first and false is returned if
     * another process or location already holds it.
     */
    public synchronized boolean setURL(URL value, boolean lock) throws IllegalStateException {
        if (location != null) {
            throw new IllegalStateException("Cannot change the location once it is set.");
        }
        if (lock) {
            try {
                if (!lock(toFile(value))) {
                    return false;
                }
            } catch (IOException e) {
                return false;
            }
        }
        location = value;
        return true;
    }

    public synchronized void release() {
        try {
            if (fileLock != null) {
                fileLock.release();
            }
            if (lockRaf != null) {
                lockRaf.close();
            }
        } catch (IOException e) {
            // nothing left to release
        }
        fileLock = null;
        lockRaf = null;
    }

    private boolean lock(File directory) throws IOException {
        if (isReadOnly) {
            return false;
        }
        File lockFile = new File(directory, LOCK_FILE);
        lockFile.getParentFile().mkdirs();
        RandomAccessFile raf = new RandomAccessFile(lockFile, "rw");
        FileLock acquired;
        try {
            acquired = raf.getChannel().tryLock();
        } catch (OverlappingFileLockException e) {
            acquired = null;
        }
        if (acquired == null) {
            raf.close();
            return false;
        }
        lockRaf = raf;
        fileLock = acquired;
        return true;
    }

    private static File toFile(URL url) throws IOException {
        try {
            return new File(url.toURI());
        } catch (URISyntaxException e) {
            return new File(url.getPath());
        } catch (IllegalArgumentException e) {
            return new File(url.getPath());
        }
    }
}

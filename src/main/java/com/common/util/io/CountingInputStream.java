/*
 * Wraps an input stream and keeps a running total of the bytes that reads and skips actually
 * delivered. The count never goes back down, and mark/reset is reported as unsupported.
 */
package com.common.util.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read or skipped from the underlying stream.
 */
public class CountingInputStream extends FilterInputStream {
    private long count;

    public CountingInputStream(InputStream in) {
        super(in);
    }

    public long getCount() {
        return count;
    }

    public int read() throws IOException {
        int b = super.read();
        // -1 signals end of stream, so only a real byte raises the count.
        if (b != -1) {
            count++;
        }
        return b;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        int read = super.read(b, off, len);
        // -1 at end of stream or 0 for a zero len leaves the count unchanged.
        if (read > 0) {
            count += read;
        }
        return read;
    }

    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        count += skipped;
        return skipped;
    }

    public boolean markSupported() {
        return false;
    }
}

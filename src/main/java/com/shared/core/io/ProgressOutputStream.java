/*
 * Forwards each write to the wrapped stream and then reports its byte count to the listener; a
 * write that throws reports nothing.
 */
package com.shared.core.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Tells a listener how many bytes pass through on each write.
 */
public class ProgressOutputStream extends FilterOutputStream {

    public interface ByteListener {
        void onWrite(int bytesWritten);
    }

    private ByteListener listener;

    public ProgressOutputStream(OutputStream out, ByteListener listener) {
        super(out);
        this.listener = listener;
    }

    public void write(int b) throws IOException {
        out.write(b);
        listener.onWrite(1);
    }

    /**
     * Writes the chunk in one call and reports len once, instead of FilterOutputStream's own
     * per-byte loop through write(int).
     */
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        listener.onWrite(len);
    }
}

package com.exe4j.runtime.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream and file helpers of the runtime.
 */
public class FileUtil {

    private static final int BUFFER_SIZE = 16384;

    /**
     * Receives the number of bytes copied since the last call. Returning false stops the copy.
     */
    public interface CopyProgressListener {
        boolean progressPerformed(long byteCount);
    }

    /**
     * Copies the input stream to the output stream until the end of the input or until the listener
     * returns false. Neither stream is closed. Returns the number of bytes copied.
     */
    public static long pumpStream(InputStream in, OutputStream out, CopyProgressListener listener) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        long total = 0;
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            total += count;
            if (listener != null && !listener.progressPerformed(count)) {
                break;
            }
        }
        return total;
    }
}

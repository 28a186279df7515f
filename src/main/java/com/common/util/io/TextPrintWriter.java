package com.common.util.io;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * A print writer that ends lines with a single LF on every platform, as scripts and property
 * lists for Unix and macOS need.
 */
public class TextPrintWriter extends PrintWriter {

    public TextPrintWriter(Writer out) {
        super(out);
    }

    public void println() {
        write('\n');
    }
}

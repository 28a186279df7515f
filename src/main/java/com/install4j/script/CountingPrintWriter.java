/*
 * Counts the characters sent through this PrintWriter so callers can read how much text has been
 * written; print and write calls all reach the counted write overloads.
 */
package com.install4j.script;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

public class CountingPrintWriter extends PrintWriter {
    private int charCount = 0;
    private int lineSeparatorLength;

    public CountingPrintWriter(OutputStream outputStream) {
        super(outputStream);
        lineSeparatorLength = System.getProperty("line.separator").length();
    }

    public CountingPrintWriter(Writer out) {
        super(out);
        lineSeparatorLength = System.getProperty("line.separator").length();
    }

    @Override
    public void write(int c) {
        charCount++;
        super.write(c);
    }

    @Override
    public void write(char[] buf, int off, int len) {
        charCount += len;
        super.write(buf, off, len);
    }

    @Override
    public void write(String s, int off, int len) {
        charCount += len;
        super.write(s, off, len);
    }

    @Override
    public void println() {
        // PrintWriter writes the line separator straight to the wrapped writer, bypassing these
        // overrides, so its length, read once in the constructor, is added here.
        charCount += lineSeparatorLength;
        super.println();
    }

    public int getCharCount() {
        return charCount;
    }
}

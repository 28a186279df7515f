package com.install4j.api.screens;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

/**
 * Text input and output of an installer running in console mode.
 */
public class Console {

    private final BufferedReader in;
    private final PrintStream out;

    public Console() {
        this(new BufferedReader(new InputStreamReader(System.in)), System.out);
    }

    public Console(BufferedReader in, PrintStream out) {
        this.in = in;
        this.out = out;
    }

    public void print(String text) {
        out.print(text);
        out.flush();
    }

    public void println(String text) {
        out.println(text);
    }

    public void println() {
        out.println();
    }

    /**
     * Reads one line, or returns null at the end of the input.
     */
    public String readLine() throws IOException {
        return in.readLine();
    }
}

/*
 * Stand-in for com.jidesoft.editor.tokenmarker.TokenMarker of the JIDE code editor (not in
 * jide-oss): the base of the token markers that split lines into coloured tokens.
 */
package com.jidesoft.editor.tokenmarker;

import java.util.List;

import javax.swing.text.Segment;

public abstract class TokenMarker {
    public static final byte NULL = 0;
    public static final byte COMMENT1 = 1;
    public static final byte COMMENT2 = 2;
    public static final byte LITERAL1 = 3;
    public static final byte LITERAL2 = 4;
    public static final byte LABEL = 5;
    public static final byte KEYWORD1 = 6;
    public static final byte KEYWORD2 = 7;
    public static final byte KEYWORD3 = 8;
    public static final byte OPERATOR = 9;
    public static final byte INVALID = 10;

    /**
     * A run of characters with one token id.
     */
    public static final class Token {
        private final int length;
        private final byte id;

        public Token(int length, byte id) {
            this.length = length;
            this.id = id;
        }

        public int getLength() {
            return length;
        }

        public byte getId() {
            return id;
        }
    }

    /**
     * Splits one line (without its line break) into tokens that cover it completely. state is the
     * token still open at the line start (NULL, or a token that spans lines such as a block
     * comment); the state at the line end is returned.
     */
    public abstract byte markTokens(Segment line, byte state, List<Token> tokens);

    /**
     * Appends a token, merging it with the previous one if that has the same id.
     */
    protected static void addToken(List<Token> tokens, int length, byte id) {
        if (length <= 0) {
            return;
        }
        int last = tokens.size() - 1;
        if (last >= 0 && tokens.get(last).getId() == id) {
            tokens.set(last, new Token(tokens.get(last).getLength() + length, id));
        } else {
            tokens.add(new Token(length, id));
        }
    }
}

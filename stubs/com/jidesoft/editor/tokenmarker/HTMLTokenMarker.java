/*
 * Stand-in for com.jidesoft.editor.tokenmarker.HTMLTokenMarker of the JIDE code editor (not in
 * jide-oss): marks HTML comments, tags with their quoted attribute values, and entities.
 */
package com.jidesoft.editor.tokenmarker;

import java.util.List;

import javax.swing.text.Segment;

public class HTMLTokenMarker extends TokenMarker {

    /**
     * States: NULL (text), COMMENT1 (inside a comment), KEYWORD1 (inside a tag), LITERAL1 (inside a
     * quoted attribute value of a tag).
     */
    public byte markTokens(Segment line, byte state, List<Token> tokens) {
        char[] array = line.array;
        int offset = line.offset;
        int end = offset + line.count;
        byte token = state;
        char quote = '"';
        int start = offset;
        int i = offset;
        while (i < end) {
            char c = array[i];
            switch (token) {
                case COMMENT1:
                    if (c == '-' && regionMatches(array, i, end, "-->")) {
                        i += 3;
                        addToken(tokens, i - start, COMMENT1);
                        start = i;
                        token = NULL;
                    } else {
                        i++;
                    }
                    break;
                case KEYWORD1:
                    if (c == '>') {
                        i++;
                        addToken(tokens, i - start, KEYWORD1);
                        start = i;
                        token = NULL;
                    } else if (c == '"' || c == '\'') {
                        addToken(tokens, i - start, KEYWORD1);
                        start = i;
                        quote = c;
                        token = LITERAL1;
                        i++;
                    } else {
                        i++;
                    }
                    break;
                case LITERAL1:
                    // a value continued from the previous line ends with either quote
                    if (c == quote || (start == offset && (c == '"' || c == '\''))) {
                        i++;
                        addToken(tokens, i - start, LITERAL1);
                        start = i;
                        token = KEYWORD1;
                    } else {
                        i++;
                    }
                    break;
                default:
                    if (c == '<') {
                        addToken(tokens, i - start, NULL);
                        start = i;
                        if (regionMatches(array, i, end, "<!--")) {
                            token = COMMENT1;
                            i += 4;
                        } else {
                            token = KEYWORD1;
                            i++;
                        }
                    } else if (c == '&') {
                        int j = i + 1;
                        while (j < end && (Character.isLetterOrDigit(array[j]) || array[j] == '#')) {
                            j++;
                        }
                        if (j < end && array[j] == ';' && j > i + 1) {
                            addToken(tokens, i - start, NULL);
                            addToken(tokens, j + 1 - i, LITERAL2);
                            start = j + 1;
                            i = j + 1;
                        } else {
                            i++;
                        }
                    } else {
                        i++;
                    }
            }
        }
        addToken(tokens, end - start, token);
        return token;
    }

    private static boolean regionMatches(char[] array, int offset, int end, String match) {
        if (offset + match.length() > end) {
            return false;
        }
        for (int i = 0; i < match.length(); i++) {
            if (array[offset + i] != match.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}

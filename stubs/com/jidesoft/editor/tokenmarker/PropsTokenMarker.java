/*
 * Stand-in for com.jidesoft.editor.tokenmarker.PropsTokenMarker of the JIDE code editor (not in
 * jide-oss): marks properties files (comments, keys, separators, values with ${...} references,
 * continuation lines).
 */
package com.jidesoft.editor.tokenmarker;

import java.util.List;

import javax.swing.text.Segment;

public class PropsTokenMarker extends TokenMarker {

    /**
     * States: NULL at the start of an entry, LITERAL1 on a line that continues the value of the
     * previous one.
     */
    public byte markTokens(Segment line, byte state, List<Token> tokens) {
        char[] array = line.array;
        int offset = line.offset;
        int end = offset + line.count;
        int i = offset;
        if (state == NULL) {
            while (i < end && Character.isWhitespace(array[i])) {
                i++;
            }
            if (i < end && (array[i] == '#' || array[i] == '!')) {
                addToken(tokens, line.count, COMMENT1);
                return NULL;
            }
            if (i == end) {
                addToken(tokens, line.count, NULL);
                return NULL;
            }
            addToken(tokens, i - offset, NULL);
            int keyStart = i;
            while (i < end && array[i] != '=' && array[i] != ':' && !Character.isWhitespace(array[i])) {
                if (array[i] == '\\') {
                    i++;
                }
                i++;
            }
            i = Math.min(i, end);
            addToken(tokens, i - keyStart, KEYWORD1);
            int separatorStart = i;
            while (i < end && Character.isWhitespace(array[i])) {
                i++;
            }
            if (i < end && (array[i] == '=' || array[i] == ':')) {
                i++;
            }
            addToken(tokens, i - separatorStart, OPERATOR);
        }
        markValue(array, i, end, tokens);

        int backslashes = 0;
        for (int j = end - 1; j >= offset && array[j] == '\\'; j--) {
            backslashes++;
        }
        return backslashes % 2 == 1 ? LITERAL1 : NULL;
    }

    private static void markValue(char[] array, int start, int end, List<Token> tokens) {
        int textStart = start;
        int i = start;
        while (i < end) {
            if (array[i] == '$' && i + 1 < end && array[i + 1] == '{') {
                int close = i + 2;
                while (close < end && array[close] != '}') {
                    close++;
                }
                if (close < end) {
                    addToken(tokens, i - textStart, NULL);
                    addToken(tokens, close + 1 - i, KEYWORD2);
                    i = close + 1;
                    textStart = i;
                    continue;
                }
            }
            i++;
        }
        addToken(tokens, end - textStart, NULL);
    }
}

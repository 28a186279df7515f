/*
 * Stand-in for com.jidesoft.editor.tokenmarker.CTokenMarker of the JIDE code editor (not in
 * jide-oss): token marker for C-like languages (block and line comments, string and character
 * literals, keywords from a KeywordMap, and preprocessor lines when cpp is set).
 */
package com.jidesoft.editor.tokenmarker;

import com.jidesoft.editor.KeywordMap;

import java.util.List;

import javax.swing.text.Segment;

public class CTokenMarker extends TokenMarker {
    private final boolean cpp;
    private final KeywordMap keywords;

    public CTokenMarker(boolean cpp, KeywordMap keywords) {
        this.cpp = cpp;
        this.keywords = keywords;
    }

    public byte markTokens(Segment line, byte state, List<Token> tokens) {
        char[] array = line.array;
        int offset = line.offset;
        int end = offset + line.count;
        byte token = state;
        int start = offset;
        int i = offset;

        if (cpp && token == NULL) {
            int j = offset;
            while (j < end && Character.isWhitespace(array[j])) {
                j++;
            }
            if (j < end && array[j] == '#') {
                addToken(tokens, line.count, KEYWORD2);
                return NULL;
            }
        }

        while (i < end) {
            char c = array[i];
            switch (token) {
                case COMMENT1:
                case COMMENT2:
                    if (c == '*' && i + 1 < end && array[i + 1] == '/') {
                        i += 2;
                        addToken(tokens, i - start, token);
                        start = i;
                        token = NULL;
                    } else {
                        i++;
                    }
                    break;
                case LITERAL1:
                case LITERAL2:
                    if (c == '\\') {
                        i += 2;
                    } else if ((token == LITERAL1 && c == '"') || (token == LITERAL2 && c == '\'')) {
                        i++;
                        addToken(tokens, i - start, token);
                        start = i;
                        token = NULL;
                    } else {
                        i++;
                    }
                    break;
                default:
                    if (Character.isJavaIdentifierStart(c)) {
                        int j = i + 1;
                        while (j < end && Character.isJavaIdentifierPart(array[j])) {
                            j++;
                        }
                        byte id = keywords.lookup(line, i, j - i);
                        if (id != NULL) {
                            addToken(tokens, i - start, NULL);
                            addToken(tokens, j - i, id);
                            start = j;
                        }
                        i = j;
                    } else if (c == '/' && i + 1 < end && array[i + 1] == '/') {
                        addToken(tokens, i - start, NULL);
                        addToken(tokens, end - i, COMMENT1);
                        return NULL;
                    } else if (c == '/' && i + 1 < end && array[i + 1] == '*') {
                        addToken(tokens, i - start, NULL);
                        start = i;
                        boolean javadoc = i + 2 < end && array[i + 2] == '*' && !(i + 3 < end && array[i + 3] == '/');
                        token = javadoc ? COMMENT2 : COMMENT1;
                        i += 2;
                    } else if (c == '"' || c == '\'') {
                        addToken(tokens, i - start, NULL);
                        start = i;
                        token = c == '"' ? LITERAL1 : LITERAL2;
                        i++;
                    } else {
                        i++;
                    }
            }
        }
        addToken(tokens, end - start, token);
        // string and character literals end with their line
        if (token == LITERAL1 || token == LITERAL2) {
            return NULL;
        }
        return token;
    }
}

/*
 * Stand-in for com.jidesoft.editor.KeywordMap of the JIDE code editor (not in jide-oss): maps
 * keywords to the token ids a token marker gives them.
 */
package com.jidesoft.editor;

import com.jidesoft.editor.tokenmarker.TokenMarker;

import java.util.HashMap;
import java.util.Map;

import javax.swing.text.Segment;

public class KeywordMap {
    private final boolean ignoreCase;
    private final Map<String, Byte> keywords = new HashMap<String, Byte>();

    public KeywordMap(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    /**
     * A keyword added twice keeps the id given first.
     */
    public void add(String keyword, byte id) {
        String key = ignoreCase ? keyword.toLowerCase() : keyword;
        if (!keywords.containsKey(key)) {
            keywords.put(key, Byte.valueOf(id));
        }
    }

    /**
     * Returns the id of the word at offset (an index into the segment's array), or
     * TokenMarker.NULL if it is no keyword.
     */
    public byte lookup(Segment text, int offset, int length) {
        String word = new String(text.array, offset, length);
        Byte id = keywords.get(ignoreCase ? word.toLowerCase() : word);
        return id == null ? TokenMarker.NULL : id.byteValue();
    }
}

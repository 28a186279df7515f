/*
 * Builds the keyword table for a C-style token marker: the caller's parameter names come first,
 * followed by Java's reserved words and literals, each added with a byte token id. Parameter names
 * share one id, package and import another, primitive types, void, class, interface and enum a
 * third, and modifiers, control-flow words, this, super, null, true and false a fourth. The
 * constructor hands this table to CTokenMarker, so each new parameter list means a new marker
 * instance, as setParameterNames in the editor does.
 */
package com.install4j.gui.views.installer.editor.code;

import com.jidesoft.editor.KeywordMap;
import com.jidesoft.editor.tokenmarker.CTokenMarker;

import java.util.List;

public class JavaKeywordTokenMarker extends CTokenMarker {
    public static KeywordMap getKeywords(List<String> parameterNames) {
        KeywordMap keywords = new KeywordMap(false);
        // The list must not be null, since the for-each loop would throw on it; an empty list adds
        // only the fixed words.
        for (String parameterName : parameterNames) {
            keywords.add(parameterName, (byte) 4);
        }

        // The reserved words are added after the parameter names, so a parameter sharing a
        // reserved word's spelling puts two entries for that word into the map, and KeywordMap
        // decides which id applies.
        keywords.add("package", (byte) 7);
        keywords.add("import", (byte) 7);
        keywords.add("byte", (byte) 8);
        keywords.add("char", (byte) 8);
        keywords.add("short", (byte) 8);
        keywords.add("int", (byte) 8);
        keywords.add("long", (byte) 8);
        keywords.add("float", (byte) 8);
        keywords.add("double", (byte) 8);
        keywords.add("boolean", (byte) 8);
        keywords.add("void", (byte) 8);
        keywords.add("class", (byte) 8);
        keywords.add("interface", (byte) 8);
        keywords.add("abstract", (byte) 6);
        keywords.add("final", (byte) 6);
        keywords.add("private", (byte) 6);
        keywords.add("protected", (byte) 6);
        keywords.add("public", (byte) 6);
        keywords.add("static", (byte) 6);
        keywords.add("synchronized", (byte) 6);
        keywords.add("native", (byte) 6);
        keywords.add("volatile", (byte) 6);
        keywords.add("transient", (byte) 6);
        keywords.add("break", (byte) 6);
        keywords.add("case", (byte) 6);
        keywords.add("continue", (byte) 6);
        keywords.add("default", (byte) 6);
        keywords.add("do", (byte) 6);
        keywords.add("else", (byte) 6);
        keywords.add("for", (byte) 6);
        keywords.add("if", (byte) 6);
        keywords.add("instanceof", (byte) 6);
        keywords.add("new", (byte) 6);
        keywords.add("return", (byte) 6);
        keywords.add("switch", (byte) 6);
        keywords.add("while", (byte) 6);
        keywords.add("throw", (byte) 6);
        keywords.add("try", (byte) 6);
        keywords.add("catch", (byte) 6);
        keywords.add("extends", (byte) 6);
        keywords.add("finally", (byte) 6);
        keywords.add("implements", (byte) 6);
        keywords.add("throws", (byte) 6);
        keywords.add("this", (byte) 6);
        keywords.add("null", (byte) 6);
        keywords.add("super", (byte) 6);
        keywords.add("true", (byte) 6);
        keywords.add("false", (byte) 6);
        keywords.add("strictfp", (byte) 6);
        keywords.add("assert", (byte) 6);
        keywords.add("enum", (byte) 8);
        return keywords;
    }

    public JavaKeywordTokenMarker(List<String> parameterNames) {
        // The table is built before the superclass constructor runs, because it is passed as a
        // constructor argument.
        super(false, getKeywords(parameterNames));
    }
}

/*
 * Stand-in for com.jidesoft.editor.tokenmarker.JavaTokenMarker of the JIDE code editor (not in
 * jide-oss): the C token marker with the Java keywords.
 */
package com.jidesoft.editor.tokenmarker;

import com.jidesoft.editor.KeywordMap;

public class JavaTokenMarker extends CTokenMarker {
    private static final String[] DECLARATIONS = {"package", "import"};
    private static final String[] TYPES = {"byte", "char", "short", "int", "long", "float", "double", "boolean", "void",
            "class", "interface", "enum"};
    private static final String[] KEYWORDS = {"abstract", "final", "private", "protected", "public", "static",
            "synchronized", "native", "volatile", "transient", "break", "case", "continue", "default", "do", "else",
            "for", "if", "instanceof", "new", "return", "switch", "while", "throw", "try", "catch", "extends",
            "finally", "implements", "throws", "this", "null", "super", "true", "false", "strictfp", "assert"};

    private static KeywordMap javaKeywords;

    public JavaTokenMarker() {
        super(false, getKeywords());
    }

    public static synchronized KeywordMap getKeywords() {
        if (javaKeywords == null) {
            javaKeywords = new KeywordMap(false);
            for (String keyword : DECLARATIONS) {
                javaKeywords.add(keyword, KEYWORD2);
            }
            for (String keyword : TYPES) {
                javaKeywords.add(keyword, KEYWORD3);
            }
            for (String keyword : KEYWORDS) {
                javaKeywords.add(keyword, KEYWORD1);
            }
        }
        return javaKeywords;
    }
}

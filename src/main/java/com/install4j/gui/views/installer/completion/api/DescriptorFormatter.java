/*
 * Renders JVM method descriptors as Java-like text for code completion. formatMethodSignature
 * turns the parameter part into a parenthesized list with optional names. formatReturnType renders
 * the part after ')'. Both delegate to appendTypes, which maps primitive codes to keywords. Each
 * object type is collected in "L...;" form, with dots in place of slashes, and passed to the
 * CompletionProvider's getDocumentation for its display text.
 */
package com.install4j.gui.views.installer.completion.api;

import com.install4j.gui.views.installer.editor.code.CompletionProvider;

public class DescriptorFormatter {
    private CompletionProvider nameMapper;

    public DescriptorFormatter(CompletionProvider nameMapper) {
        this.nameMapper = nameMapper;
    }

    /**
     * A leading '(' matches no type code and is skipped, and scanning stops at ')'. With names
     * {"a", "b"}, "(I[J)V" gives "(int a, long[] b)".
     */
    public String formatMethodSignature(String descriptor, String[] paramNames) {
        StringBuilder result = new StringBuilder();
        result.append('(');
        appendTypes(descriptor, result, paramNames);
        result.append(')');
        return result.toString();
    }

    public String formatReturnType(String descriptor) {
        // Without ')', indexOf gives -1, so pos is 0 and "" is returned. For "(I)V", pos is 3 and
        // "V" renders as "void".
        int pos = descriptor.indexOf(')') + 1;
        if (pos <= 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        appendTypes(descriptor.substring(pos), result, null);
        return result.toString();
    }

    // converts JVM type descriptors into Java source notation, optionally followed by parameter names
    private void appendTypes(String descriptor, StringBuilder result, String[] paramNames) {
        char[] chars = descriptor.toCharArray();
        int length = chars.length;
        // count is how many types have started and decides whether ", " precedes the next one;
        // numDims holds '[' prefixes waiting for their type.
        int count = 0;
        int numDims = 0;
        // Generic nesting depth. A ';' ends the object type only at depth 0, so
        // "Ljava/util/List<Ljava/lang/String;>;" is passed whole, with dots.
        int angleCount = 0;
        StringBuilder typeBuilder = null;
        int paramIndex = 0;
        char ch;
        for (int pos = 0; pos < length && !isDescriptorEnd(ch = chars[pos]); pos++) {
            if (typeBuilder != null) {
                if (ch == '<') {
                    angleCount++;
                    typeBuilder.append(ch);
                    continue;
                }
                if (ch == '>') {
                    angleCount--;
                    typeBuilder.append(ch);
                    continue;
                }
                if (ch != ';') {
                    // Any other character, including an 'L' inside a name or generic argument,
                    // becomes part of the type text.
                    typeBuilder.append(ch == '/' ? '.' : ch);
                    continue;
                }
                typeBuilder.append(ch);
                if (angleCount > 0) {
                    continue;
                }
                // The mapper gets the full form with its leading 'L' and trailing ';'; brackets
                // and the parameter name follow its result.
                result.append(nameMapper.getDocumentation(typeBuilder.toString()));
                typeBuilder = null;
                appendArrayDims(result, numDims);
                numDims = 0;
                appendParamName(result, paramIndex++, paramNames);
            } else {
                String type;
                switch (ch) {
                    case '[':
                        numDims++;
                        continue;
                    case 'L':
                        // The separator is written now, but the type text waits for the closing
                        // ';'.
                        typeBuilder = new StringBuilder();
                        typeBuilder.append(ch);
                        type = "";
                        break;
                    case 'Z':
                        type = "boolean";
                        break;
                    case 'B':
                        type = "byte";
                        break;
                    case 'C':
                        type = "char";
                        break;
                    case 'S':
                        type = "short";
                        break;
                    case 'I':
                        type = "int";
                        break;
                    case 'F':
                        type = "float";
                        break;
                    case 'J':
                        type = "long";
                        break;
                    case 'D':
                        type = "double";
                        break;
                    case 'V':
                        type = "void";
                        break;
                    // Characters that are not type codes, such as '(', are skipped without
                    // touching count.
                    default:
                        continue;
                }
                if (count++ > 0) {
                    result.append(", ");
                }
                if (type.length() > 0) {
                    result.append(type);
                    appendArrayDims(result, numDims);
                    numDims = 0;
                    appendParamName(result, paramIndex++, paramNames);
                }
            }
            if (ch != 'L') {
                for (int ii = 0; ii < numDims; ii++) {
                    result.append("[]");
                }
                numDims = 0;
            }
        }
    }

    private void appendParamName(StringBuilder result, int paramIndex, String[] paramNames) {
        // Missing or too few names leave the type unnamed; the index counts types, so names pair
        // with them by position.
        if (paramNames == null || paramIndex >= paramNames.length) {
            return;
        }
        result.append(' ');
        result.append(paramNames[paramIndex]);
    }

    private static void appendArrayDims(StringBuilder result, int numDims) {
        for (int ii = 0; ii < numDims; ii++) {
            result.append("[]");
        }
    }

    private static boolean isDescriptorEnd(char ch) {
        // A space ends the descriptor too, so text after one is ignored.
        return ch == ')' || ch == ' ';
    }
}

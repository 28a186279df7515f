package com.install4j.gui.views.installer.completion.api;

import com.install4j.gui.views.installer.editor.code.JavaCodeEditor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a proposal of the completion popup in the editor's font: methods with parameters, return
 * type and declaring type, fields and variables with their type, types with their package.
 */
class ProposalCellRenderer extends DefaultListCellRenderer {
    private static final int FIELD_REF = 2;
    private static final int LOCAL_VARIABLE_REF = 5;
    private static final int METHOD_REF = 6;
    private static final int TYPE_REF = 9;

    private final JavaCodeEditor editor;

    ProposalCellRenderer(JavaCodeEditor editor) {
        this.editor = editor;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        String text = value instanceof Proposal ? getText((Proposal)value) : "No suggestions";
        super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        setFont(editor.getFont());
        return this;
    }

    private static String getText(Proposal proposal) {
        String name = String.valueOf(proposal.getName());
        String signature = String.valueOf(proposal.getSignature());
        switch (proposal.getKind()) {
            case METHOD_REF:
                int end = signature.indexOf(')');
                StringBuilder text = new StringBuilder(name).append('(');
                char[][] parameterNames = proposal.getParameterNames();
                int parameter = 0;
                for (int i = 1; i < end; parameter++) {
                    int next = endOfType(signature, i);
                    if (parameter > 0) {
                        text.append(", ");
                    }
                    text.append(typeName(signature.substring(i, next)));
                    if (parameterNames != null && parameter < parameterNames.length) {
                        text.append(' ').append(parameterNames[parameter]);
                    }
                    i = next;
                }
                text.append(") : ").append(typeName(signature.substring(end + 1)));
                String declaringType = typeName(String.valueOf(proposal.getDeclarationSignature()));
                return text.append(" - ").append(declaringType.substring(declaringType.lastIndexOf('.') + 1)).toString();
            case FIELD_REF:
            case LOCAL_VARIABLE_REF:
                return name + " : " + typeName(signature);
            case TYPE_REF:
                String typeName = typeName(signature);
                int dot = typeName.lastIndexOf('.');
                return dot < 0 ? typeName : typeName.substring(dot + 1) + " - " + typeName.substring(0, dot);
            default:
                return String.valueOf(proposal.getCompletion());
        }
    }

    /**
     * The index after the type signature that starts at start, e.g. after "Ljava.lang.String;".
     */
    private static int endOfType(String signature, int start) {
        int i = start;
        while (signature.charAt(i) == '[') {
            i++;
        }
        char c = signature.charAt(i);
        if (c != 'L' && c != 'Q' && c != 'T') {
            return i + 1;
        }
        int depth = 0;
        for (; i < signature.length(); i++) {
            c = signature.charAt(i);
            if (c == '<') {
                depth++;
            } else if (c == '>') {
                depth--;
            } else if (c == ';' && depth == 0) {
                return i + 1;
            }
        }
        return signature.length();
    }

    /**
     * The Java notation of a type signature: "I" gives "int", "[Ljava.lang.String;" gives
     * "java.lang.String[]". Type arguments are left out.
     */
    private static String typeName(String signature) {
        if (signature.length() == 0) {
            return "";
        }
        int dimensions = 0;
        while (dimensions < signature.length() && signature.charAt(dimensions) == '[') {
            dimensions++;
        }
        String type = signature.substring(dimensions);
        String result;
        switch (type.charAt(0)) {
            case 'B': result = "byte"; break;
            case 'C': result = "char"; break;
            case 'D': result = "double"; break;
            case 'F': result = "float"; break;
            case 'I': result = "int"; break;
            case 'J': result = "long"; break;
            case 'S': result = "short"; break;
            case 'Z': result = "boolean"; break;
            case 'V': result = "void"; break;
            default:
                int generics = type.indexOf('<');
                int end = generics >= 0 ? generics : (type.endsWith(";") ? type.length() - 1 : type.length());
                result = type.substring(1, end).replace('/', '.').replace('$', '.');
        }
        StringBuilder text = new StringBuilder(result);
        for (int i = 0; i < dimensions; i++) {
            text.append("[]");
        }
        return text.toString();
    }
}

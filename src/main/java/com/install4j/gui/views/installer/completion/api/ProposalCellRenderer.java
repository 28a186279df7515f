/*
 * Turns each completion proposal into one line of text for the popup list.
 * getListCellRendererComponent picks the text, and getText chooses a format by the proposal's
 * kind. The static typeName converts JVM type signatures to Java notation. Names are shown with
 * the type's simple name and, for types, the package after a dash. The editor supplies the font
 * and the code analysis service used by the formatter.
 */
package com.install4j.gui.views.installer.completion.api;

import com.install4j.gui.views.installer.editor.code.JavaCodeEditor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a proposal of the completion popup in the editor's font: methods with parameters, return
 * type and declaring type, fields and variables with their type, types with their package.
 */
class ProposalCellRenderer extends DefaultListCellRenderer implements TypeCodes {
    private final JavaCodeEditor editor;
    /**
     * Created once per renderer and reused for every cell.
     */
    private final DescriptorFormatter formatter;

    ProposalCellRenderer(JavaCodeEditor editor) {
        this.editor = editor;
        formatter = new DescriptorFormatter(editor.getCodeAnalysisService());
    }

    /**
     * Any value that is not a Proposal, such as a placeholder element, is shown as "No
     * suggestions".
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        String text = value instanceof Proposal ? getText((Proposal)value) : "No suggestions";
        // The computed text is passed instead of the proposal, so DefaultListCellRenderer sets
        // colors and text as for a plain string.
        super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        // Set after super, because DefaultListCellRenderer resets the font to the list's font on
        // each call.
        setFont(editor.getFont());
        return this;
    }

    private String getText(Proposal proposal) {
        // Missing names and signatures become empty strings, so the text never shows "null" and
        // typeName takes its empty branch.
        String name = proposal.getName() == null ? "" : String.valueOf(proposal.getName());
        String signature = proposal.getSignature() == null ? "" : String.valueOf(proposal.getSignature());
        switch (proposal.getKind()) {
            case KIND_6: // method reference
                char[][] names = proposal.getParameterNames();
                // When the proposal has no parameter names, null is passed on to
                // formatMethodSignature.
                String[] parameterNames = names == null ? null : new String[names.length];
                for (int i = 0; parameterNames != null && i < names.length; i++) {
                    parameterNames[i] = String.valueOf(names[i]);
                }
                String declaringType = typeName(String.valueOf(proposal.getDeclarationSignature()));
                return name + formatter.formatMethodSignature(signature, parameterNames) + " : " + formatter.formatReturnType(signature)
                        + " - " + declaringType.substring(declaringType.lastIndexOf('.') + 1);
            case KIND_2: // field reference
            case KIND_5: // local variable reference
                return name + " : " + typeName(signature);
            case KIND_9: // type reference
                // For "Ljava/util/List;" typeName gives "java.util.List", which is shown as "List
                // - java.util".
                String typeName = typeName(signature);
                int dot = typeName.lastIndexOf('.');
                // A type without a dot is shown as it is, with no package part.
                return dot < 0 ? typeName : typeName.substring(dot + 1) + " - " + typeName.substring(0, dot);
            default:
                // Any other kind shows the raw completion text.
                return String.valueOf(proposal.getCompletion());
        }
    }

    /**
     * The Java notation of a type signature: "I" gives "int", "[Ljava.lang.String;" gives
     * "java.lang.String[]". Type arguments are left out.
     */
    private static String typeName(String signature) {
        // Returns early so that charAt(0) below is never called on an empty string.
        if (signature.length() == 0) {
            return "";
        }
        int dimensions = 0;
        // Counts the leading '[' characters, one for each array dimension.
        while (dimensions < signature.length() && signature.charAt(dimensions) == '[') {
            dimensions++;
        }
        String type = signature.substring(dimensions);
        String result;
        // Single letters are the JVM descriptor codes of the primitive types and void.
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
                // Object types drop their first character and end before '<' or the final ';'.
                // "Ljava/util/Map$Entry<TK;TV;>;" becomes "java.util.Map.Entry".
                result = type.substring(1, end).replace('/', '.').replace('$', '.');
        }
        StringBuilder text = new StringBuilder(result);
        // Appends one "[]" per counted dimension, so "[[I" becomes "int[][]".
        for (int i = 0; i < dimensions; i++) {
            text.append("[]");
        }
        return text.toString();
    }
}

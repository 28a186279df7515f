package com.install4j.gui.views.installer.completion.api;

/**
 * A code completion proposal. Offsets are positions in the script text the user edits, names and
 * signatures are given as in the Eclipse Java model.
 */
public interface Proposal {
    int getAdditionalFlags();

    /**
     * The kind of the proposal, e.g. 6 for a method reference.
     */
    int getKind();

    int getLocation();

    int getTokenStart();

    int getTokenEnd();

    /**
     * The text that replaces the range from getReplaceStart to getReplaceEnd.
     */
    char[] getCompletion();

    int getReplaceStart();

    int getReplaceEnd();

    int getRelevance();

    char[] getDeclarationSignature();

    char[] getDeclarationKey();

    char[] getName();

    char[] getSignature();

    char[] getKey();

    int getFlags();

    Proposal[] getRequiredProposals();

    int getAccessibility();

    boolean isConstructor();

    char[][] getParameterNames();
}

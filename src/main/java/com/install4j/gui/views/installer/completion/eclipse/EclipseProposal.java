/*
 * Wraps a JDT completion proposal as a Proposal. Every position is converted from generated-source
 * offsets to user offsets with the error flag false. Relevance is rescored by kind, and parameter
 * names are looked up once, at construction, for method references only. Required proposals are
 * wrapped with the same builder.
 */
package com.install4j.gui.views.installer.completion.eclipse;

import com.install4j.gui.views.installer.completion.api.Proposal;
import com.install4j.script.ScriptSourceBuilder;

import org.eclipse.jdt.core.CompletionProposal;

public class EclipseProposal implements Proposal {

    private CompletionProposal proposal;
    private ScriptSourceBuilder context;
    /**
     * Null for every kind other than method references.
     */
    private char[][] parameterNames;

    public EclipseProposal(CompletionProposal proposal, ScriptSourceBuilder context) {
        this.proposal = proposal;
        this.context = context;
        if (proposal.getKind() == CompletionProposal.METHOD_REF) {
            // Looked up without a progress monitor when the wrapper is created, not when the names
            // are read.
            parameterNames = proposal.findParameterNames(null);
        }
    }

    @Override
    public int getAdditionalFlags() {
        return proposal.getAdditionalFlags();
    }

    @Override
    public int getKind() {
        return proposal.getKind();
    }

    @Override
    public int getLocation() {
        return context.toUserOffset(proposal.getCompletionLocation(), false);
    }

    @Override
    public int getTokenStart() {
        return context.toUserOffset(proposal.getTokenStart(), false);
    }

    @Override
    public int getTokenEnd() {
        return context.toUserOffset(proposal.getTokenEnd(), false);
    }

    @Override
    public char[] getCompletion() {
        return proposal.getCompletion();
    }

    @Override
    public int getReplaceStart() {
        return context.toUserOffset(proposal.getReplaceStart(), false);
    }

    @Override
    public int getReplaceEnd() {
        return context.toUserOffset(proposal.getReplaceEnd(), false);
    }

    @Override
    public int getRelevance() {
        return scoreOf(proposal);
    }

    @Override
    public char[] getDeclarationSignature() {
        return proposal.getDeclarationSignature();
    }

    @Override
    public char[] getDeclarationKey() {
        return proposal.getDeclarationKey();
    }

    @Override
    public char[] getName() {
        return proposal.getName();
    }

    @Override
    public char[] getSignature() {
        return proposal.getSignature();
    }

    @Override
    public char[] getKey() {
        return proposal.getKey();
    }

    @Override
    public int getFlags() {
        return proposal.getFlags();
    }

    @Override
    public Proposal[] getRequiredProposals() {
        // Null when JDT gives none; otherwise each nested proposal is wrapped with the same
        // builder.
        CompletionProposal[] requiredProposals = proposal.getRequiredProposals();
        if (requiredProposals == null) {
            return null;
        }
        Proposal[] results = new Proposal[requiredProposals.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = new EclipseProposal(requiredProposals[i], context);
        }
        return results;
    }

    @Override
    public int getAccessibility() {
        return proposal.getAccessibility();
    }

    @Override
    public boolean isConstructor() {
        return proposal.isConstructor();
    }

    @Override
    public char[][] getParameterNames() {
        return parameterNames;
    }

    @Override
    public String toString() {
        return proposal.toString();
    }

    /**
     * Multiplies JDT's relevance by 16 and adds a kind bonus of 0 to 6. Because the bonus is below
     * 16, JDT relevance always decides first and the kind only orders proposals of equal
     * relevance. With relevance 20, a local variable scores 326, a field 325 and a method 324.
     */
    private static int scoreOf(CompletionProposal proposal) {
        final int relevance = proposal.getRelevance() * 16;

        switch (proposal.getKind()) {
            case CompletionProposal.ANONYMOUS_CLASS_DECLARATION:
            case CompletionProposal.TYPE_REF:
                return relevance + 3;
            case CompletionProposal.FIELD_REF:
                return relevance + 5;
            case CompletionProposal.KEYWORD:
                return relevance + 2;
            case CompletionProposal.LABEL_REF:
                return relevance + 1;
            case CompletionProposal.LOCAL_VARIABLE_REF:
            case CompletionProposal.VARIABLE_DECLARATION:
                return relevance + 6;
            case CompletionProposal.METHOD_REF:
            case CompletionProposal.METHOD_DECLARATION:
            case CompletionProposal.METHOD_NAME_REFERENCE:
            case CompletionProposal.ANNOTATION_ATTRIBUTE_REF:
                return relevance + 4;
            case CompletionProposal.PACKAGE_REF:
                return relevance + 0;
            case CompletionProposal.POTENTIAL_METHOD_DECLARATION:
                return relevance + 4;
            default:
                return relevance;
        }
    }
}

/*
 * Sorts proposals by descending relevance, so a score of 326 comes before 324.
 */
package com.install4j.gui.views.installer.completion.eclipse;

import com.install4j.gui.views.installer.completion.api.Proposal;

import java.util.Comparator;

public class ProposalRelevanceComparator implements Comparator<Proposal> {
    public int compare(Proposal o1, Proposal o2) {
        return (o2.getRelevance() - o1.getRelevance());
    }
}

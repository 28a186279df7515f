/*
 * Collects the problems of the latest reporting pass: beginReporting clears the list, and
 * acceptProblem appends each problem. getProblems returns the live list, so its contents change on
 * the next pass. isActive always returns true, so every pass is reported.
 */
package com.install4j.gui.views.installer.completion.eclipse;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jdt.core.IProblemRequestor;
import org.eclipse.jdt.core.compiler.IProblem;

public class ProblemCollector implements IProblemRequestor {
    private List<IProblem> problems = new ArrayList<IProblem>();

    @Override
    public void acceptProblem(IProblem problem) {
        problems.add(problem);
    }

    @Override
    public void beginReporting() {
        problems.clear();
    }

    @Override
    public void endReporting() {
    }

    @Override
    public boolean isActive() {
        return true;
    }

    public List<IProblem> getProblems() {
        return problems;
    }
}

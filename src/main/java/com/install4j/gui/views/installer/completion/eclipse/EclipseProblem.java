/*
 * Adapts a JDT compiler problem to CodeProblem. Message, id, arguments and severity pass straight
 * through, while start and end are converted from generated-source offsets to user offsets by the
 * builder, which also receives the error flag.
 */
package com.install4j.gui.views.installer.completion.eclipse;

import com.install4j.gui.views.installer.completion.api.CodeProblem;
import com.install4j.script.ScriptSourceBuilder;

import org.eclipse.jdt.core.compiler.IProblem;

public class EclipseProblem implements CodeProblem {
    private IProblem problem;
    private ScriptSourceBuilder context;

    public EclipseProblem(IProblem problem, ScriptSourceBuilder context) {
        this.problem = problem;
        this.context = context;
    }

    @Override
    public String[] getArguments() {
        return problem.getArguments();
    }

    @Override
    public int getId() {
        return problem.getID();
    }

    @Override
    public String getMessage() {
        return problem.getMessage();
    }

    @Override
    public int getEnd() {
        // JDT's source end is inclusive, and it is converted the same way as the start.
        return context.toUserOffset(problem.getSourceEnd(), problem.isError());
    }

    @Override
    public int getStart() {
        return context.toUserOffset(problem.getSourceStart(), problem.isError());
    }

    @Override
    public boolean isError() {
        return problem.isError();
    }

    @Override
    public boolean isWarning() {
        return problem.isWarning();
    }

    @Override
    public String toString() {
        return problem.toString();
    }
}

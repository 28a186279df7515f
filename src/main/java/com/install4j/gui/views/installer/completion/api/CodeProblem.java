package com.install4j.gui.views.installer.completion.api;

/**
 * An error or warning found in a script. Start and end are inclusive positions in the script text
 * the user edits.
 */
public interface CodeProblem {
    String[] getArguments();

    int getId();

    String getMessage();

    int getStart();

    int getEnd();

    boolean isError();

    boolean isWarning();
}

/*
 * Contract for a completion backend: proposals, problems and Javadoc paths for script source at
 * user offsets, plus signature formatting, with initialize and setClasspath preparing the backend.
 */
package com.install4j.gui.views.installer.completion.api;

import com.install4j.script.ScriptSourceBuilder;

import java.io.File;
import java.util.List;

public interface CompletionService {
    /**
     * Name of the wrapping class around the script, which the Eclipse backend hides from type
     * proposals.
     */
    String COMPLETION_CLASS_NAME = "Completion";

    List<Proposal> getCompletions(ScriptSourceBuilder scriptSourceBuilder, int offset) throws Exception;

    List<CodeProblem> getProblems(ScriptSourceBuilder snippet) throws Exception;

    String getJavadocUrl(ScriptSourceBuilder snippet, int offset, int length) throws Exception;

    String formatSignature(String signature);

    String getSimpleTypeName(String qualifiedTypeName);

    void initialize() throws Exception;

    void setClasspath(List<FilePair> libraries, File jdkDirectory) throws Exception;
}

/*
 * Contract through which the code editor gets completion proposals for a caret position, code
 * problems for a source text, and documentation and signature text, plus refresh, rescan and
 * accept hooks.
 */
package com.install4j.gui.views.installer.editor.code;

import com.install4j.gui.views.installer.completion.api.CodeProblem;
import com.install4j.gui.views.installer.completion.api.Proposal;

import java.util.List;

public interface CompletionProvider {
    List<Proposal> getCompletions(String string, int pos);
    List<CodeProblem> getSuggestions(String string);
    void refresh();
    void rescan();
    void accept();
    String getDocumentation(String proposalText);
    String getSignature(String partialMethodInvocation, int parameter);
}

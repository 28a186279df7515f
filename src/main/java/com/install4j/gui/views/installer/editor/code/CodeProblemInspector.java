/*
 * Turns the problem list from the editor's analysis service into text markers, and keeps that list
 * for position lookups. inspect marks the marker model as adjusting, rebuilds every marker through
 * updateMarkers, and clears the flag later on the event thread. getProblem then answers hover
 * queries from the list saved by the last inspection.
 */
package com.install4j.gui.views.installer.editor.code;

import com.install4j.config.CommonSettings;
import com.install4j.config.components.LogLevel;
import com.install4j.gui.views.installer.completion.api.CodeProblem;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.CodeInspector;
import com.jidesoft.editor.marker.MarkerModel;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

public class CodeProblemInspector implements CodeInspector {
    private List<CodeProblem> problems;

    /**
     * Clearing the adjusting flag is queued in finally, so it is scheduled even when updateMarkers
     * throws, and it runs on a later event-thread pass rather than before this method returns.
     */
    public void inspect(CodeEditor codeEditor, DocumentEvent e, final MarkerModel markerModel) {
        try {
            markerModel.setAdjusting(true);
            updateMarkers(codeEditor, markerModel);
        } finally {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    markerModel.setAdjusting(false);
                }
            });
        }
    }

    private void updateMarkers(CodeEditor codeEditor, MarkerModel markerModel) {
        // The cast requires that this inspector is only added to a JavaCodeEditor; any other
        // editor fails here with a ClassCastException.
        JavaCodeEditor javaCodeEditor = (JavaCodeEditor) codeEditor;
        problems = javaCodeEditor.getCodeAnalysisService().getSuggestions(javaCodeEditor.getText());

        // Markers are cleared before the null check, so a null result leaves the editor with no
        // markers at all.
        markerModel.clearMarkers();
        if (problems == null)
            return;

        CommonSettings commonSettings = CommonSettings.getInstance();
        LogLevel problemLevel = commonSettings.getProblemsLevel();
        for (CodeProblem problem : problems) {
            int type;
            // Errors are marked unless the level is NONE, and warnings only at ALL; problems that
            // are neither are skipped.
            if (problem.isError() && problemLevel != LogLevel.NONE) {
                type = 0;
            } else if (problem.isWarning() && problemLevel == LogLevel.ALL) {
                type = 1;
            } else {
                continue;
            }
            markerModel.addMarker(problem.getStart(), problem.getEnd(), type, problem.getMessage());
        }
    }

    public CodeProblem getProblem(int position) {
        if (problems != null) {
            for (CodeProblem problem : problems) {
                // Both ends are inclusive: a problem from 10 to 15 matches positions 10 through
                // 15, and the first match in list order wins.
                if (problem.getStart() <= position && problem.getEnd() >= position) {
                    return problem;
                }
            }
        }
        return null;
    }
}

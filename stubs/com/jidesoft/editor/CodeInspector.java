/*
 * Stand-in for com.jidesoft.editor.CodeInspector of the JIDE code editor (not in jide-oss): checks
 * the text of a CodeEditor and records what it finds in the editor's marker model.
 */
package com.jidesoft.editor;

import com.jidesoft.editor.marker.MarkerModel;

import javax.swing.event.DocumentEvent;

public interface CodeInspector {

    /**
     * The event is the change that caused the inspection, or null if it was requested directly.
     */
    void inspect(CodeEditor codeEditor, DocumentEvent e, MarkerModel markerModel);
}

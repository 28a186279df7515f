/*
 * Read-only Java viewer for the snippet preview. Besides Java keywords, it highlights the
 * identifiers context and formEnvironment, and it hides the caret, line numbers and line
 * highlight.
 */
package com.install4j.gui.views.installer.codegallery;

import com.install4j.gui.views.installer.editor.code.JavaKeywordTokenMarker;
import com.jidesoft.editor.CodeEditor;

import java.util.Arrays;

public class CodePreview extends CodeEditor {

    public CodePreview() {
        setTokenMarker(new JavaKeywordTokenMarker(Arrays.asList("context", "formEnvironment")));
        setEditable(false);
        setLineNumberVisible(false);
        setVirtualSpaceAllowed(false);
        setCaretVisible(false);
        setHorizontalScrollBarPolicy(0);
        setVerticalScrollBarPolicy(0);
        setLineHighlight(false);
    }

}

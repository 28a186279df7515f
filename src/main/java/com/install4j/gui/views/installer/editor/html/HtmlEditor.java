/*
 * Editor for HTML text; it keeps all of the base editor's behaviour and adds HTML syntax
 * colouring.
 */
package com.install4j.gui.views.installer.editor.html;

import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.install4j.gui.views.variables.VariableSelectionFactory;
import com.jidesoft.editor.tokenmarker.HTMLTokenMarker;

import java.awt.Window;

public class HtmlEditor extends BaseEditor {

    public HtmlEditor(VariableSelectionFactory installerContext, Window parentWindow, String helpTopic) {
        super(installerContext, parentWindow, helpTopic);
    }

    @Override
    protected void setupEditor() {
        // Calls super first so the base setup is complete before the HTML token marker is set.
        super.setupEditor();
        setTokenMarker(new HTMLTokenMarker());
    }
}

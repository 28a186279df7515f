/*
 * Editor action that calls insertFromGallery on its JavaCodeEditor when fired. The constructor
 * fills the action's property map with a label, a tooltip, 16 and 24 pixel gallery icons, and a
 * two-word toolbar caption.
 */
package com.install4j.gui.views.installer.script.editor.actions;

import com.install4j.gui.views.installer.editor.code.JavaCodeEditor;
import com.install4j.gui.views.installer.codegallery.CodeGalleryDialog;
import com.install4j.gui.views.installer.editor.actions.BaseEditorAction;

import java.awt.event.ActionEvent;

public class CodeGalleryAction extends BaseEditorAction<JavaCodeEditor> {

    public CodeGalleryAction(JavaCodeEditor editor) {
        super(editor);
        putValue(NAME, "Insert From Code Gallery");
        putValue(SHORT_DESCRIPTION, "Insert a code snippet from the code gallery");
        putValue(SMALL_ICON, CodeGalleryDialog.CODE_ICON_16);
        // largeIcon and toolbarText are custom string keys, not Action constants, so only code
        // that asks for these exact keys reads them.
        putValue("largeIcon", CodeGalleryDialog.CODE_ICON_24);
        putValue("toolbarText", new String[]{"Code", "Gallery"});
    }

    @Override
    protected String getShortcutName() {
        return "Insert From Code Gallery";
    }

    public void actionPerformed(ActionEvent e) {
        getEditor().insertFromGallery();
    }

}

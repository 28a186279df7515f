/*
 * Provides a text dialog for editing the i18n key=message file. It builds on TextPropertyDialog
 * with a PropsEditor, a 1000 by 600 editor size and a title explaining the line format. The edit
 * menu gains the editor's action for overriding a system message. createEditor stores the editor
 * in editor2 and addEditMenuItems reads it, so the menu must be built after createEditor has run.
 */
package com.install4j.gui.views.messages;

import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.shared.core.swing.menu.PanelBuilder;
import com.install4j.gui.views.installer.editors.TextPropertyDialog;
import com.install4j.gui.views.installer.editor.props.PropsEditor;
import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.install4j.gui.views.tree.FileEditorInterface;

import java.awt.Dimension;
import java.awt.Window;

public class MessageDialog extends TextPropertyDialog {

    private static final Dimension DEFAULT_SIZE2 = new Dimension(1000, 600);

    /**
     * Picks the constructor by the type of the editor's window; a window that is not a FrameWindow
     * is cast to DialogWindow.
     */
    public static MessageDialog create2(FileEditorInterface fileEditor) {
        Window owner = getWindowOf(fileEditor);

        if (owner instanceof FrameWindow) {
            return new MessageDialog((FrameWindow) owner, fileEditor);
        } else {
            return new MessageDialog((DialogWindow) owner, fileEditor);
        }
    }

    protected MessageDialog(FrameWindow owner, FileEditorInterface fileEditor) {
        super(owner, fileEditor);
    }

    protected MessageDialog(DialogWindow owner, FileEditorInterface fileEditor) {
        super(owner, fileEditor);
    }

    private PropsEditor editor2;


    @Override
    protected BaseEditor createEditor() {
        editor2 = new PropsEditor(getContext(), this, getBundleName());
        return editor2;
    }

    @Override
    protected void addDescription() {
        super.addDescription();
        setTitleText("I18n key-message pairs (key=message, one pair per line):");
    }

    @Override
    protected void addEditMenuItems(PanelBuilder mb) {
        super.addEditMenuItems(mb);
        mb.addAction(editor2.getOverrideSystemMessageAction(), PanelBuilder.DEFAULT_GROUP);
    }

    @Override
    protected Dimension getEditorSize() {
        return DEFAULT_SIZE2;
    }

}

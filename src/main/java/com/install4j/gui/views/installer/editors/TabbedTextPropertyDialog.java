/*
 * A text property dialog whose HTML editor sits on a "Source" tab next to a "Preview" tab that
 * renders the editor's text. buildComponents creates the tabbed pane and the preview, and
 * wrapEditor puts both tabs into the pane. A change listener refreshes the preview whenever the
 * preview tab is chosen. Setting a property returns the dialog to the source tab.
 */
package com.install4j.gui.views.installer.editors;

import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.install4j.gui.views.installer.editor.base.BaseEditor;
import com.install4j.gui.views.installer.editor.html.HtmlEditor;
import com.install4j.gui.views.tree.FileEditorInterface;
import com.install4j.runtime.util.HtmlTextPane;
import com.jidesoft.grid.Property;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabbedTextPropertyDialog extends TextPropertyDialog {

    private JTabbedPane tabbedPane;
    private JScrollPane previewScroll;
    private HtmlTextPane previewPane;

    public static TabbedTextPropertyDialog createTabbed(FileEditorInterface fileEditor) {
        Window window = getWindowOf(fileEditor);
        if (window instanceof FrameWindow) {
            return new TabbedTextPropertyDialog((FrameWindow)window, fileEditor);
        } else {
            return new TabbedTextPropertyDialog((DialogWindow)window, fileEditor);
        }
    }

    protected TabbedTextPropertyDialog(FrameWindow owner, FileEditorInterface fileEditor) {
        super(owner, fileEditor);
    }

    protected TabbedTextPropertyDialog(DialogWindow owner, FileEditorInterface fileEditor) {
        super(owner, fileEditor);
    }

    @Override
    public void setProperty(Property property) {
        super.setProperty(property);
        // Each new property opens on the Source tab, so a preview of the previous value is never
        // shown first.
        tabbedPane.setSelectedIndex(0);
    }

    @Override
    protected BaseEditor createEditor() {
        return new HtmlEditor(getContext(), getDialogComponent(), getBundleName());
    }

    @Override
    protected void buildComponents() {
        super.buildComponents();
        tabbedPane = new JTabbedPane();
        previewPane = new HtmlTextPane();
        previewScroll = new JScrollPane(previewPane);
    }

    @Override
    protected void initializeListeners() {
        super.initializeListeners();
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Index 1 is the Preview tab added in wrapEditor. The preview is rebuilt only when
                // that tab is selected, not while typing in Source.
                if (tabbedPane.getSelectedIndex() == 1) {
                    previewPane.updateText(getCodeEditor().getText());
                }
            }
        });
    }

    @Override
    protected JComponent wrapEditor(BaseEditor editor) {
        // The tab order matters, because the listener treats index 1 as the preview. This method
        // needs buildComponents to have run first, since that method creates tabbedPane and
        // previewScroll.
        tabbedPane.addTab("Source", editor);
        tabbedPane.addTab("Preview", previewScroll);
        return tabbedPane;
    }
}

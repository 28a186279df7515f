/*
 * Hosts a FileTreePanel in a dialog window. create picks the constructor by parent type, both
 * constructors store the panel and then initialize the dialog, and the overrides take title,
 * content, size and focus from that panel. Accepting first checks the OK button's enabled state,
 * then the panel's acceptSelection, and only then lets the base class accept. Hiding the dialog
 * disposes it, and FileTreePanel creates a new one for each showing.
 */
package com.install4j.gui.views.filechooser;

import com.common.ui.swing.BaseDialog;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JComponent;

public class ChooserDialog extends BaseDialog {
    public static final String DIALOG_KEY = "install4j.steps.files.dialogs.chooser";
    private static final int DEFAULT_WIDTH = 400;
    private static final int DEFAULT_HEIGHT = 400;
    private FileTreePanel fileTreePanel;

    public static ChooserDialog create(FileTreePanel fileTreePanel, Window parentWindow) {
        // A parent that is not a DialogWindow is cast to FrameWindow, so any other Window type
        // fails with ClassCastException.
        if (parentWindow instanceof DialogWindow) {
            return new ChooserDialog(fileTreePanel, (DialogWindow) parentWindow);
        }
        return new ChooserDialog(fileTreePanel, (FrameWindow) parentWindow);
    }

    private ChooserDialog(FileTreePanel fileTreePanel, DialogWindow dialogWindow) {
        super(dialogWindow);
        this.setPanel(fileTreePanel);
    }

    private ChooserDialog(FileTreePanel fileTreePanel, FrameWindow frameWindow) {
        super(frameWindow);
        this.setPanel(fileTreePanel);
    }

    private void setPanel(FileTreePanel fileTreePanel) {
        // The panel is stored before initDialog, so the overridden getters that read it return the
        // panel rather than null if initDialog calls them.
        this.fileTreePanel = fileTreePanel;
        this.initDialog();
    }

    @Override
    protected void focusPanel() {
        super.focusPanel();
        this.fileTreePanel.focusTree();
    }

    @Override
    protected String getDialogKey() {
        return DIALOG_KEY;
    }

    @Override
    protected String getDialogTitle() {
        return this.fileTreePanel.getTitle();
    }

    @Override
    protected JComponent getContentPanel() {
        return this.fileTreePanel;
    }

    @Override
    protected int getDefaultWidth() {
        return 400;
    }

    @Override
    protected int getDefaultHeight() {
        return 400;
    }

    @Override
    protected void acceptSelection() {
        // Double-clicks in the tree call this method directly and bypass the button, so the
        // button's enabled state is checked here as well.
        if (!this.getOkButton().isEnabled()) {
            return;
        }
        if (!this.fileTreePanel.acceptSelection()) {
            return;
        }
        super.acceptSelection();
    }

    @Override
    protected void validateInput() {
        if (this.fileTreePanel.validateSelection()) {
            super.validateInput();
        }
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        if (!b) {
            this.dispose();
        }
    }

    @Override
    protected JButton getOkButton() {
        return super.getOkButton();
    }

    @Override
    protected String getDialogId() {
        return this.getClass().getSimpleName();
    }
}

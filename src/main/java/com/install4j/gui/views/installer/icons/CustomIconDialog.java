/*
 * Dialog for editing the application's custom icon through a CustomIconPanel. create picks a
 * constructor by the parent window type, and initComponents builds the panel over the dialog.
 * setEditorValue reloads the panel, which resets its change flag. onOk validates, saves and marks
 * the dialog modified only when the icon changed, and onCancel asks before discarding changes.
 */
package com.install4j.gui.views.installer.icons;

import com.base.gui.swing.ConfirmOptions;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.applications.ScreensAndActionsStep;
import com.install4j.gui.views.installer.editors.AbstractPropertyEditor;

import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class CustomIconDialog extends AbstractPropertyEditor {

    private CustomIconPanel iconPanel;

    /**
     * Any parent that is not a FrameWindow is cast to DialogWindow, so another window type throws
     * ClassCastException.
     */
    public static CustomIconDialog create(ScreensAndActionsStep installerView) {
        Window window = installerView.getParentWindow();
        if (window instanceof FrameWindow) {
            return new CustomIconDialog((FrameWindow) window, installerView);
        } else {
            return new CustomIconDialog((DialogWindow) window, installerView);
        }
    }

    public CustomIconDialog(DialogWindow window, ScreensAndActionsStep installerView) {
        super(window, installerView);
    }

    public CustomIconDialog(FrameWindow window, ScreensAndActionsStep installerView) {
        super(window, installerView);
    }

    @Override
    protected String getHelpId() {
        return null;
    }

    @Override
    protected String getDialogTitle() {
        return "Edit Icon";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // Assumes getDialog() is a ScreensAndActionsStep; the icon panel reads and writes its settings
        // through it.
        ScreensAndActionsStep wizardStepPanel = (ScreensAndActionsStep) getDialog();
        iconPanel = new CustomIconPanel(wizardStepPanel);
    }

    @Override
    protected JComponent getContentComponent() {
        return iconPanel;
    }

    @Override
    protected int getDialogWidth() {
        return 600;
    }

    @Override
    protected int getDialogHeight() {
        return -1;
    }

    @Override
    public void setEditorValue(Object cellEditorValue) {
        super.setEditorValue(cellEditorValue);
        // CustomIconPanel.loadSettings also clears its changed flag, so change tracking starts
        // fresh each time a value is set.
        iconPanel.loadSettings();
    }

    @Override
    protected void onOk() {
        // Invalid input keeps the dialog open; the panel has already shown the warning and focused
        // the field.
        if (!iconPanel.isInputValid()) {
            return;
        }
        // Settings are saved even when nothing changed, but the dialog is marked modified only if
        // the panel's flag is set.
        iconPanel.saveSettings();
        if (iconPanel.isIconChanged()) {
            getDialog().markModified();
        }
        super.onOk();
    }

    @Override
    protected void onCancel() {
        // The discard prompt appears only after a change; answering NO keeps the dialog open.
        if (iconPanel.isIconChanged()) {
            if (Install4JUiSetup.chooseOption(this, "Discard changes?", ConfirmOptions.NO,
                    ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE) == ConfirmOptions.NO) {
                return;
            }
        }        
        super.onCancel();
    }

    @Override
    protected String getHelpTopic() {
        return null;
    }
}

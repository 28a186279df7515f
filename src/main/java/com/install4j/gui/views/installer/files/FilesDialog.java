/*
 * Dialog for editing a File-array property value in a files table. create picks a constructor by
 * the parent window type, and initComponents builds the FileChooserActions model and the
 * DefaultFilesTable that setProperty and setEditorValue rely on. setEditorValue loads the current
 * value into the table. onOk commits any pending cell edit and writes the table's files back only
 * if they differ, marking the dialog modified. onCancel asks before discarding a difference.
 */
package com.install4j.gui.views.installer.files;

import com.base.gui.swing.ConfirmOptions;
import com.common.gui.swing.DialogWindow;
import com.shared.core.swing.FrameWindow;
import com.install4j.Install4JUiSetup;
import com.install4j.gui.views.installer.editors.AbstractPropertyEditor;
import com.install4j.gui.views.installer.editors.FileChooserActions;
import com.install4j.gui.views.installer.help.BeanConfigPanel;
import com.install4j.gui.views.multifile.DefaultFilesTable;
import com.install4j.gui.views.multifile.MultipleFilesTable;
import com.install4j.gui.views.tree.FileEditorInterface;
import com.jidesoft.grid.Property;

import java.awt.Window;
import java.io.File;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class FilesDialog extends AbstractPropertyEditor implements FileEditorInterface {

    private static final int DIALOG_WIDTH = 500;
    private static final int DIALOG_HEIGHT = 400;

    private FileChooserActions filesModel;
    private MultipleFilesTable filesPanel;

    /**
     * Any parent that is not a FrameWindow is cast to DialogWindow, so another window type throws
     * ClassCastException.
     */
    public static FilesDialog create(BeanConfigPanel config) {
        Window window = config.getParentWindow();
        if (window instanceof FrameWindow) {
            return new FilesDialog((FrameWindow) window, config);
        } else {
            return new FilesDialog((DialogWindow) window, config);
        }
    }

    private FilesDialog(DialogWindow window, BeanConfigPanel readbleConfigTab) {
        super(window, readbleConfigTab);
    }

    private FilesDialog(FrameWindow window, BeanConfigPanel readbleConfigTab) {
        super(window, readbleConfigTab);
    }

    @Override
    protected String getHelpId() {
        return null;
    }

    @Override
    protected String getDialogTitle() {
        return "Edit Files";
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        // These two fields must exist before setProperty or setEditorValue run, since both
        // dereference them.
        filesModel = new FileChooserActions(getContext(), this);
        filesPanel = new DefaultFilesTable(getDialog(), filesModel);
    }

    @Override
    protected JComponent getContentComponent() {
        JPanel contentPanel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][grow]"));
        contentPanel.add(new JLabel("Files:"));
        contentPanel.add(filesPanel, "grow");
        return contentPanel;
    }

    @Override
    protected int getDialogWidth() {
        return DIALOG_WIDTH;
    }

    @Override
    protected int getDialogHeight() {
        return DIALOG_HEIGHT;
    }

    @Override
    public void setProperty(Property property) {
        super.setProperty(property);
        // The property is forwarded so the chooser actions work against the property being edited.
        filesModel.setProperty(property);               
    }

    @Override
    public void setEditorValue(Object cellEditorValue) {
        super.setEditorValue(cellEditorValue);
        // The files of the new value are added to the table, so the table starts from the stored
        // value that onOk and onCancel compare against.
        filesPanel.addFiles(getFiles());
    }

    private File[] getFiles() {
        return (File[]) getEditorValue();
    }

    @Override
    protected void onOk() {
        // If the table cannot commit an in-progress cell edit, the dialog stays open.
        if (!filesPanel.stopEditing()) {
            return;
        }
        File[] files1 = getFiles();
        File[] files2 = filesPanel.getFiles();
        // Arrays.equals treats two nulls as equal and compares elements with File.equals, so
        // pressing OK without changes neither rewrites the value nor marks the dialog modified.
        if (!Arrays.equals(files1, files2)) {
            setEditorValue(files2);
            getDialog().markModified();
        }
        super.onOk();
    }

    @Override
    protected void onCancel() {
        // The pending cell edit is cancelled first, so the comparison uses only committed table
        // rows.
        filesPanel.cancelEditing();        
        if (!Arrays.equals(getFiles(), filesPanel.getFiles())) {
            // Answering NO keeps the dialog open; any other answer proceeds to cancel.
            if (Install4JUiSetup.chooseOption(this, "Discard changes?", ConfirmOptions.NO,
                    ConfirmOptions.NO, JOptionPane.QUESTION_MESSAGE) == ConfirmOptions.NO) {
                return;
            }
        }
        super.onCancel();
    }
}

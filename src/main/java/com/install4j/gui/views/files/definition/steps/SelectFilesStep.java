/*
 * Step for a single-files entry where the user picks one or more files in a FileListView. For an
 * existing entry, load shows that entry's one file; for a new or null entry the list starts empty.
 * load keeps a snapshot of the list so validate can mark the editor modified when the files
 * change, and validate fails with a warning while the list is empty. getSelectedFiles hands the
 * current list to other code.
 */
package com.install4j.gui.views.files.definition.steps;

import com.ui.swing.components.TextBlock;
import com.install4j.Install4JUiSetup;
import com.install4j.config.files.FileEntry;
import com.install4j.gui.views.files.definition.EntryEditor;
import com.install4j.gui.views.files.definition.EntryEditorPart;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SelectFilesStep extends EntryEditorPart {
    private static final String stepClassName = SelectFilesStep.class.getName();
    private static final String stepKey = "install4j.steps.files.definition.steps.selectFiles";

    private FileListView fileList;
    private List<File> initialFiles;

    public SelectFilesStep(EntryEditor entryEditor) {
        super(entryEditor, stepClassName);
        initStep();
    }

    @Override
    public String getDescription() {
        return "Select files";
    }

    @Override
    public void load() {
        super.load();

        FileEntry fileEntry = (FileEntry) getEntryEditor().getEntry();
        if (fileEntry != null && !getEntryEditor().getNewEntry()) {
            List<File> files = new ArrayList<File>();
            // An existing FileEntry exposes one path, so the list starts with a single element.
            files.add(new File(fileEntry.getFile(false)));
            fileList.setFiles(files);
        } else {
            fileList.setFiles(new ArrayList());
        }
        // Snapshot taken after the list is filled; validate compares it with List.equals, which
        // also checks order.
        initialFiles = fileList.getFiles();
    }

    @Override
    public boolean validate() {
        // The modified flag is set before the empty check, so a change is recorded even when
        // validation then fails.
        if (!initialFiles.equals(fileList.getFiles())) {
            getEntryEditor().setModified(true);
        }

        if (fileList.getFileCount() == 0) {
            showStep(stepClassName);
            Install4JUiSetup.showMessage(getEntryEditor(), "Please select at least one file.", JOptionPane.WARNING_MESSAGE);
            return false;
        }

        return true;
    }

    public List<File> getSelectedFiles() {
        return fileList.getFiles();
    }

    @Override
    protected String getHeading() {
        return "Select files to add to the distribution tree";
    }

    @Override
    public String getStepKey() {
        return stepKey;
    }

    @Override
    protected void initComponents() {
        super.initComponents();

        fileList = new FileListView(this);
    }

    @Override
    protected JPanel createPanel() {
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][][grow]"));
        panel.add(new TextBlock("Please select any number of files from arbitrary locations. The selected files will be added to the currently selected position in the distribution tree.\n\n"), "growx");

        panel.add(new JLabel("Selected files:"));
        panel.add(fileList, "grow");

        return panel;
    }
}
